/*
 * Settings screen that shows the app version and offers logout, an update check and an about page.
 * Logout (after a confirm dialog) and the update check both start the pull-to-refresh indicator
 * and call the controller. Every result that reaches MyHandler first ends the indicator. By its
 * what value, 0 and 3 show a string, 1 means logout succeeded and leads to goToLogin, and 4
 * carries the update JSON.
 */
package com.dralelin.zn.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.relativelayout.SettingRelativeLayout;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.AppUtil;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.event.DestoryEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class SettingActivity extends BaseActivity {
	@InjectView(R.id.version) SettingRelativeLayout version;
	@InjectView(R.id.pull_to_refresh_view) PullToRefreshLayout mPullToRefreshLayout;
	MyHandler handler=new MyHandler(this);
	/**
	 * Preference store that holds the saved login fields removed on logout.
	 */
	PreferenceConfig cofing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActionBar(R.string.setting, R.drawable.actionbar_image, R.drawable.back);
		setContentView(R.layout.setting_activity);
		ButterKnife.inject(this);
		dralelinZNController=new DralelinZNController(this, handler);
		cofing=PreferenceConfig.getPreferenceConfig(this);
		setVersionName(AppUtil.getVersionName(this));
	}

	private void setVersionName(String name){
		version.setVersionName(name);
	}
	
	public void goOut(View view){
		AlertDialog alertDialog=new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出该账号").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The indicator is started only when the user confirms; choosing the negative
				// button does nothing.
				setActionBarPullToRefresh(mPullToRefreshLayout);
				dralelinZNController.goOut(getCurrentUserId());
			}
		}).setNegativeButton("否", null).create();
		alertDialog.show();
	}
	//注销跳回到登录界面
	public void goToLogin(){
		// Drops the stored credentials, so they are no longer kept after logout.
		cofing.remove("userName");
		cofing.remove("password");
		// Broadcasts a DestoryEvent to any EventBus subscribers before the login screen opens.
		EventBus.getDefault().post(new DestoryEvent());
		Intent intent=new Intent(this,LoginActivity.class);
		// CLEAR_TOP closes any activities above an existing LoginActivity in the task instead of
		// stacking a new one on them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	public void updateVersion(View view){
		setActionBarPullToRefresh(mPullToRefreshLayout);
		dralelinZNController.updateVersion(AppUtil.getVersionCode(this));
	}
	public void update(Object obj){
		JSONObject json=(JSONObject)obj;
		try {
			// flag 1 means a newer build exists; the browser then opens the host string resource
			// followed by downloadUrl, and any other flag shows an already-up-to-date message.
			if(json.getInt("flag")==1){
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url=Uri.parse(getResources().getString(R.string.host)+json.getString("downloadUrl"));
				intent.setData(content_url);
				startActivity(intent);
			}else{
				toast("已经是最新的版本，不需要更新了");
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("更新出错");
		}
	}
	public void aboutUs(View view){
		Intent intent=new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	private static class MyHandler extends Handler{
		private final WeakReference<SettingActivity> mActivity;
		public MyHandler(SettingActivity activity){
			mActivity=new WeakReference<SettingActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the indicator for every message, including unknown codes, before the switch.
			mActivity.get().mPullToRefreshLayout.setRefreshComplete();
			switch (msg.what) {
			case 0:
				String errorInfo=(String)msg.obj;
				mActivity.get().toast(errorInfo);
				break;
			case 1://注销成功
				mActivity.get().goToLogin();
				break;
			case 3:
				String text=(String)msg.obj;
				mActivity.get().toast(text);
				break;
			case 4:
				mActivity.get().update(msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
}
