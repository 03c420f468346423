package com.dralelin.zn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralelin.keepalive.connection.library.DralelinPushUtil;

/**
 * The push connection's own preferences file (DralelinPushUtil.SIGIN_SAVE_PREFERENCES): the
 * stored sign-in and the groupId that the app's process writes for the push process. The file
 * is opened with MODE_MULTI_PROCESS on each use, so each process reads what the other wrote.
 */
@SuppressWarnings("deprecation")
public class PushPreferenceConfig {

	private final Context context;

	private PushPreferenceConfig(Context context) {
		this.context = context;
	}

	public static PushPreferenceConfig getPreferenceConfig(Context context) {
		return new PushPreferenceConfig(context);
	}

	private SharedPreferences getPreferences() {
		return context.getApplicationContext().getSharedPreferences(DralelinPushUtil.SIGIN_SAVE_PREFERENCES,
				Context.MODE_MULTI_PROCESS);
	}

	public String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public void setString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
