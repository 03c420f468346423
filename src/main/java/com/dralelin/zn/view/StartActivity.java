/*
 * Splash screen that reads the saved user name from PreferenceConfig and, after a one-second
 * delay, opens the hub UserSwitchActivity if the name is non-empty or LoginActivity otherwise. It
 * finishes itself in both cases, so Back does not return to it. During the wait, Back exits the
 * app through AppUtil.exit and nothing opens afterwards, and Menu is consumed without any action.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.AppUtil;
import com.dralelin.zn.util.PreferenceConfig;

public class StartActivity extends BaseActivity {
	private Intent mIntent;
	private PreferenceConfig cofing;
	private String userName,password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		cofing = PreferenceConfig.getPreferenceConfig(StartActivity.this);
		userName = cofing.getString("userName", null);
		password = cofing.getString("password", null);
		new Handler().postDelayed(new Runnable(){ 
			public void run() { 
				if (isFinishing()) return;
				if(userName!=null && !userName.equals("")){
					
						Intent intent = new Intent(StartActivity.this, UserSwitchActivity.class);
						startActivity(intent);
						finish(); 
				}else{
					mIntent = new Intent(StartActivity.this, LoginActivity.class);
					startActivity(mIntent);
					finish(); 
				}
			} 
		}, 1000);
	}
	
	/**
	 * Returns true for Back and Menu so the system does not handle them further; only other keys
	 * reach the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		boolean result = true;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:{
				AppUtil.exit(this);
				break;
			}
			case KeyEvent.KEYCODE_MENU:{
				
				break;
			}
			default: {
				result = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return result;
	}
}
