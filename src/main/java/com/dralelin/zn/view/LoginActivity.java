/*
 * Collects a user name and password, checks that both are non-blank, asks the controller to log
 * in, and waits for the outcome on a handler. By message code, the handler closes the progress
 * dialog and either shows an error toast or, on success, saves the account details to preferences
 * and opens the user switch screen with the returned family. Views are bound in onCreate and
 * released in onDestroy.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.AppUtil;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.util.ProgressHUD;

public class LoginActivity extends BaseActivity {

  
    @InjectView(R.id.user_password)TextView userPassword;
    @InjectView(R.id.user_name)TextView userName;
    private DralelinZNController dralelinZNController;
    private PreferenceConfig cofing;
    private ProgressHUD mProgressHUD;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ButterKnife.inject(this);
		// The controller gets the handler so it can post login results back here. The handler
		// field is already set, because field initializers run before onCreate.
		dralelinZNController = new DralelinZNController(this,longinHandler);
	}

    @OnClick(R.id.login_sub)
    public void loginSubmit(){
         if (checkInputEditText()) {
			// The handler dismisses this dialog when any result arrives.
			mProgressHUD = ProgressHUD.show(this, R.string.user_tips_logining);
			dralelinZNController.login(userName.getText().toString(),
					userPassword.getText().toString());
		}
    }
    
    /**
     * Each code carries a different payload in obj: a String for the empty-login case, a Family on
     * success, an ErrorInfo on failure, and nothing for a network error.
     */
    private Handler longinHandler = new Handler() {
        public void handleMessage(Message msg) {
            mProgressHUD.dismiss();
            switch (msg.what) {
                case DralelinZNBusiness.BUSINESS_LOGIN_NULL:
                    String errorMessage = (String) msg.obj;
                    Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    break;
                case DralelinZNBusiness.BUSINESS_LOGIN_SUCCESS:
                    Family family = (Family) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("family", family);
                    // The position points at the last user in the family, so three users give 2.
                    bundle.putInt("position", family.getUsers().size() - 1);
                    editeSharedPreferences(family);
                    Intent mintent = new Intent(LoginActivity.this, UserSwitchActivity.class);
                    mintent.putExtras(bundle);
                    startActivity(mintent);
                    LoginActivity.this.finish();
                    break;
                case DralelinZNBusiness.BUSINESS_LOGIN_FAILURE:
                    ErrorInfo errorInfo = (ErrorInfo)msg.obj;
                    Toast.makeText(LoginActivity.this, errorInfo.getRtn(), Toast.LENGTH_SHORT).show();
                    break;
                case DralelinZNBusiness.BUSINESS_INTENT_ERROR_LOGIN:
                	Toast.makeText(LoginActivity.this, R.string.intenet_error,Toast.LENGTH_SHORT).show();
                	break;
            }
        };
    };
	
    /**
     * Returns true only when both fields hold more than whitespace. The name is checked first, so
     * when both are blank only the name prompt appears.
     */
    private boolean checkInputEditText() {
		boolean flag = false;
		if (userName.getText().toString() == null || userName.getText().toString().trim().equals("")) {
			Toast.makeText(LoginActivity.this, R.string.login_username_Prompt,Toast.LENGTH_SHORT).show();
		} else if (userPassword.getText().toString() == null || userPassword.getText().toString().trim().equals("")) {
			Toast.makeText(LoginActivity.this, R.string.login_password_Prompt,Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ButterKnife.reset(this);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:

			break;
		case KeyEvent.KEYCODE_BACK:
			AppUtil.exit(this);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	

	/**
	 * Saves the typed login, the family's group id and the last user's vip flag to preferences.
	 * MedicalReportAcitivity reads the vip flag back to decide whether its second tab is shown.
	 */
	private void editeSharedPreferences(Family family) {
		cofing = PreferenceConfig.getPreferenceConfig(this);
		cofing.setString("userName", userName.getText().toString());
		cofing.setString("password", userPassword.getText().toString());
		cofing.setString("groupId", family.getGroupId());
		cofing.setBoolean("vip", family.getUsers().get(family.getUsers().size() - 1).isVip());
	}
}
