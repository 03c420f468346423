/*
 * Lets the user type a message and send it to one member of a family group; the group and the
 * member's index arrive as the intent extras "family" and "position". The send button or the menu
 * item calls sendMessage, which greys out and locks the text box, asks the controller to send, and
 * disables the button until MyHandler gets a result. A result with what 0 shows an error string, 1
 * shows success, and both re-enable the button. The field textColor records that the box holds
 * sent (gray) text, so the next tap on it clears the box and restores black, editable input.
 */
package com.dralelin.zn.view;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.business.DralelinZNBusiness;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.StrTools;

import java.lang.ref.WeakReference;

//发送成员消息
public class SendMessageActivity extends BaseActivity{
	
	@InjectView(R.id.sendmessage_content) EditText sendmessage_content;
	@InjectView(R.id.bt_send_msg) TextView bt_send_msg;
	int position;
	Family family;
	/**
	 * The handler holds the activity only weakly, so pending results do not keep a closed screen
	 * alive.
	 */
	Handler handler=new MyHandler(this);
	
	/**
	 * Gray means the box still shows the last sent text.
	 */
	public int textColor = R.color.black;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmessage);
		ButterKnife.inject(this);
		addActionBar(R.string.message_title, R.drawable.actionbar_image, R.drawable.back);
		getBundles();
		// The controller reports back through this handler, so the handler field must already be
		// set, as it is when fields are initialised.
		dralelinZNController = new DralelinZNController(this, handler);

		setTextView();
	}


	private void setTextView(){

		sendmessage_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs only after a send has set textColor to gray; a first tap then clears the
				// box, makes it focusable again and opens the keyboard.
				if (R.color.black != textColor) {
					textColor = R.color.black;
					sendmessage_content.setFocusableInTouchMode(true);
					sendmessage_content.setText("");

					// Clears the text a second time on a later pass of the main loop.
					handler.post(mRunnable);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(sendmessage_content, InputMethodManager.SHOW_FORCED);

					sendmessage_content.setTextColor(getResources().getColor(R.color.black));
				}
			}
		});
	}

		Runnable mRunnable=new Runnable() {
			@Override
			public void run() {
				sendmessage_content.setText("");
			}
		};

	public void sendMessage(View view) {
		// The send locks the box with setFocusable(false), and only a tap makes it focusable
		// again, so pressing send twice without tapping sends once.
		if(sendmessage_content.isFocusable()) {
			sendmessage_content.setFocusable(false);
			textColor = R.color.gray;
			String content = sendmessage_content.getText().toString();
			sendmessage_content.setTextColor(getResources().getColor(R.color.gray));
			// Empty input shows a prompt and sends nothing, but the box has already been locked
			// and greyed.
			if (StrTools.isEmpty(content)) {
				toast("请输入发送内容");
			} else {
				if (null != family) {
					bt_send_msg.setClickable(false);
					// position indexes family.getUsers() and defaults to 0 when the extra is
					// absent.
					dralelinZNController.sendMsg(family.getGroupId(),family.getUsers().get(position).getAccountNumber(), content);
				} else {
					toast("消息发送失败");
				}
			}
		}
	}
	
	private void sendMsgSuccess(){
		bt_send_msg.setClickable(true);
		toast("消息发送成功");
	}
	
	private void sendMsgFaild(){
		bt_send_msg.setClickable(true);
	}

	private void getBundles(){
		Bundle mBundle=getIntent().getExtras();
		if(null!=mBundle){
			family=(Family)mBundle.getSerializable("family");
			position=mBundle.getInt("position", 0);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send_message, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_send_message:
			// Passes null because sendMessage never reads its view argument.
			sendMessage(null);
			break;

		default:
			break;
		}	
		return super.onOptionsItemSelected(item);
	}

	private static class MyHandler extends Handler{
		private final WeakReference<SendMessageActivity> mActivity;
		public MyHandler(SendMessageActivity activity){
			mActivity=new WeakReference<SendMessageActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message that arrives after the activity has been collected is dropped.
			if (mActivity.get() == null)
				return;
			switch (msg.what) {
			case DralelinZNBusiness.BUSINESS_SEND_MSG_FAILURE:
				String errorInfo = (String) msg.obj;
				mActivity.get().toast(errorInfo);
				mActivity.get().sendMsgFaild();
				break;
			case DralelinZNBusiness.BUSINESS_SEND_MSG_SUCCESS:
				mActivity.get().sendMsgSuccess();
				break;
			default:
				break;
			}
		}
	}
}
