/*
 * Shared base for the app's screens. onCreate stores the ownerId extra as the user id and forces
 * the overflow menu to show. Subclasses then call addActionBar, create dralelinZNController and may
 * call setActionBarPullToRefresh. The up button finishes the screen unless a callback is set.
 * Helper methods animate scores and open the history list for the current user.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.util.ProgressHUD;

import java.lang.reflect.Field;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class BaseActivity extends ActionBarActivity implements OnRefreshListener {

	public DralelinZNController dralelinZNController;

	public ActionBar actionBar;

	public ProgressHUD mProgressHUD;

	public ActionBarCallBack actionBarCallBack;

	public ActionBarCallBack getActionBarCallBack() {
		return actionBarCallBack;
	}

	public void setActionBarCallBack(ActionBarCallBack actionBarCallBack) {
		this.actionBarCallBack = actionBarCallBack;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // With no extras, userId stays null and is forwarded as null by goToHistory.
        Bundle bundle= getIntent().getExtras();
		if(bundle!=null){
		setCurrentUserId(bundle.getString("ownerId")) ;
		}
		getOverflowMenu();

	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stores the support action bar in actionBar, sets its title from the string resource and
	 * shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
	 */
	public ActionBar addActionBar(int title_id, int backgroud_id, int icon_id) {
		actionBar = getSupportActionBar();
		actionBar.setTitle(title_id);
		actionBar.setDisplayHomeAsUpEnabled(true);
		return actionBar;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 在由图标和标题组成的home view中对应的是左侧的logo区域；
			// Without a callback the up button closes the screen; with one, the activity stays
			// open unless the callback finishes it.
			if(actionBarCallBack==null)
				this.finish();
			else
				actionBarCallBack.actionBarItemClickListen();
			break;
		}
			
		return super.onOptionsItemSelected(item);
	}

	private String userId;

	public String getCurrentUserId() {
		return userId;
	}
	public void setCurrentUserId(String userId) {
		this.userId = userId;
	}

	public void toast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	// 通过反射关闭实体菜单键标志，使 ActionBar 始终显示溢出菜单
	private void getOverflowMenu() {
		// If the private field does not exist, getDeclaredField throws and the exception is only
		// logged, so menu key behaviour stays as the platform set it.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startCircleAnimal(PaintCircle paintCircle, String score) {
		// ObjectAnimator drives the score property through a setter on PaintCircle, from 0 to the
		// parsed value over 2 seconds; "85" animates 0 to 85.0, and a non-numeric string throws
		// NumberFormatException.
		ValueAnimator animator = ObjectAnimator.ofFloat(paintCircle, "score", 0, Float.parseFloat(score));
		animator.setDuration(2000);
		animator.start();
	}
	public void setScoreAnimation(final TextView textView, String score) {
		// The text counts up from 0 to the score over 2 seconds; the score must be an integer
		// string, so "85.5" throws NumberFormatException.
		ValueAnimator scoreAnima = ValueAnimator.ofInt(0, Integer.parseInt(score));
		scoreAnima.setDuration(2000);
		scoreAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				textView.setText(value + "");
			}
		});
		scoreAnima.start();
	}

	public void goToHistory(View view) {
		// The clicked view's tag must be a numeric string that selects the history type; ownerId
		// is passed on so the next screen's onCreate picks up the same user.
		int type = Integer.parseInt((String) view.getTag());
		Intent intent = new Intent(this, HistoryListActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("ownerId", getCurrentUserId());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void setActionBarPullToRefresh(PullToRefreshLayout mPullToRefreshLayout) {
		// Makes every child pullable and routes pulls to onRefreshStarted. It then shows the
		// header at once as if a refresh had begun, so the caller must call setRefreshComplete
		// when its data arrives.
		ActionBarPullToRefresh.from(this)
				.allChildrenArePullable()
				.listener(this)
				.setup(mPullToRefreshLayout);
		mPullToRefreshLayout.getHeaderTransformer().showHeaderView();
		mPullToRefreshLayout.getHeaderTransformer().onRefreshStarted();
	}

	/**
	 * Empty here, so a pull only shows the header until setRefreshComplete is called.
	 */
	@Override
	public void onRefreshStarted(View view) {
	}

	/**
	 * The default does nothing; once one is set, the up button calls it instead of finishing.
	 */
	static class ActionBarCallBack {
		public void actionBarItemClickListen() {
		};
	};

}
