/*
 * Lists every user of a Family received through intent extras as one UserManagementRelativelayout
 * row, and marks the row at position as the one being viewed. onCreate sets the action bar back
 * button to finish, reads the extras, then builds the rows into the injected userListLayout.
 * Picking another row resets the old row, stores the new position and starts HealthIndexActivity
 * with the family and that position.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.model.Family;
import com.dralelin.zn.relativelayout.UserManagementRelativelayout;
import com.dralelin.zn.sl.R;

/**
 * 选择用户界面
 */

public class UserManagementActivity extends BaseActivity {
	private BaseActivity.ActionBarCallBack actionBarCallBack;
	private Family family;
	private Bundle bundle;
	private Intent intent;
	@InjectView(R.id.user_management_activity)
	LinearLayout userListLayout;
	private UserManagementRelativelayout[] managementRelativelayouts = new UserManagementRelativelayout[3];
	private UserManagementRelativelayout.UserManagementCallBack userManagementCallBack;
	private int position;//默认选中项的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_management_activity);
		ButterKnife.inject(this);
		addActionBar(R.string.switch_user, R.drawable.actionbar_image,
				R.drawable.back);
		// Fills actionBarCallBack, which stays null until this runs, so it must come before
		// setActionBarCallBack.
		actionBarclickListen();
		setActionBarCallBack(actionBarCallBack);
		getBundles();// 获取传送过来的Bundle
		// Needs both the injected userListLayout and the family read by getBundles, so it runs
		// last.
		addUserManagementRelativelayout();
	}

	private void actionBarclickListen() {
		actionBarCallBack = new ActionBarCallBack() {
			@Override
			public void actionBarItemClickListen() {
				finish();// 结束当前页面
			}
		};
	}

	/**
	 * 获取传送过来的Bundle
	 */
	private void getBundles() {
		// The launching intent must carry extras with a Serializable Family under "family";
		// position falls back to 0 when it is not given.
		Bundle mBundle = getIntent().getExtras();
		family = (Family) mBundle.getSerializable("family");
		position = mBundle.getInt("position", 0);
	}
	
	private void setBundles(){
		bundle = new Bundle();
		bundle.putSerializable("family", family);
		bundle.putInt("position", position);
		intent = new Intent(UserManagementActivity.this,HealthIndexActivity.class);
		intent.putExtras(bundle);
	}

	private void addUserManagementRelativelayout() {
		// Walks the users from last to first, so with three users row 2 is added first; each row
		// still keeps its own index i, which matches managementRelativelayouts[i] and the user
		// list.
		for (int i = family.getUsers().size() - 1; i >= 0; i--) {
			initUserManagementCallBack();
			String status;
			String userImage = family.getUsers().get(i).getPhotoURL();
			String userName = family.getUsers().get(i).getName();
			if (i == position) {
				status = getResources().getString(R.string.status_looking);
			} else {
				status = getResources().getString(R.string.status_look);
			}
			managementRelativelayouts[i] = new UserManagementRelativelayout(
					UserManagementActivity.this, userImage, userName, status, i);
			managementRelativelayouts[i]
					.setUserManagementCallBack(userManagementCallBack);
			userListLayout.addView(managementRelativelayouts[i]);
		}
	}

	public void initUserManagementCallBack() {
		userManagementCallBack = new UserManagementRelativelayout.UserManagementCallBack() {

			@Override
			public void finihActivity() {
				finish();

			}

			@Override
			public void modificationStatus(int newPosition) {
				// Clears the old selection while position still holds it: with position 0 and a
				// tap on row 2, row 0 turns gray with status_look, then HealthIndexActivity starts
				// with position 2.
				managementRelativelayouts[position].index =  0;
				managementRelativelayouts[position].statusText.setText(R.string.status_look);
				managementRelativelayouts[position].statusText.setTextColor(getResources()
						.getColor(R.color.gray));
				position = newPosition;
				setBundles();// 设置选中项
				// With CLEAR_TOP, if HealthIndexActivity is already in the task, the activities
				// above it are finished, this one included, and that instance receives the new
				// intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
