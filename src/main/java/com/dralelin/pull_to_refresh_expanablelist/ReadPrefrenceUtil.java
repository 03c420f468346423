package com.dralelin.pull_to_refresh_expanablelist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *@ClassName: ReadPrefrenceUtil
 *@Description:   记录是否读过
 */
public class ReadPrefrenceUtil {
	private final static String FILENAME = "pull_to_refresh.xml";
	/**
	 * 保存当前列表的更新时间（目前不做任何处理）
	 * @param refreshBy 表示被刷新的列表标识
	 * @param refreshTime 当前更新时间（字符串）
	 */
	public static void saveUpdateTimeState(String refreshBy,String refreshTime) {
	}
	
	
	/**
	 * 获取特定列表上次更新的时间（目前总是返回空字符串）
	 * @param refreshBy 表示被更新的列表标识
	 */
	public static String getUpdateTimeState(String refreshBy){
		return "";
	}
	/**
	 *@Description:获取是否已经判断过
	 *@param app
	 *@param orignalID
	 *@param channelType
	 *@return
	 */
	public static boolean getIsRead(Context app,String orignalID,String channelType) {
		SharedPreferences sp = app.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// The key is channelType, an underscore, then orignalID, so the same ID in different
		// channels is tracked separately.
		return sp.getBoolean(channelType+"_"+orignalID, false);
	}
	/**
	 *@Description:记录此消息已经判断过
	 *@param app
	 *@param orignalID
	 *@param channelType
	 */
	public static void setRead(Context app,String orignalID ,String channelType) {
		SharedPreferences sp = app.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is on disk before this returns but blocks the
		// calling thread.
		sp.edit().putBoolean(channelType+"_"+orignalID, true).commit();
	}
}
