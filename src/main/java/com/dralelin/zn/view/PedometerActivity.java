/*
 * Shows one pedometer record for the user whose id arrives in the intent extras. `onCreate` binds
 * views, sets up the action bar, creates the controller with `mainHandler` and requests the
 * record. Results come back as messages: `what` 0 carries a `Pedometer`, 1 an `ErrorInfo`, and
 * -10001 means a general failure. A valid record fills the text views and animates the ring from 0
 * to the distance over two seconds, with `targetScore` as the maximum.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.ValueAnimator;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.Pedometer;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class PedometerActivity extends BaseActivity {

	@InjectView(R.id.calorie) TextView calorieTextView;
	@InjectView(R.id.heat_score) TextView heatScoreText;
	@InjectView(R.id.abcircle_progressbar) AbCircleProgressBar abCircleProgressBar;
	@InjectView(R.id.time) TextView timeTextView;
	@InjectView(R.id.data) TextView dateTextView;
	@InjectView(R.id.temp_score) TextView pedometerTextView;
	@InjectView(R.id.pull_to_refresh_view) PullToRefreshLayout mPullToRefreshLayout;
	private DralelinZNController dralelinZNController;
	private float progress;
	private String userId;
	/**
	 * The ring's maximum; for example, a distance of 0.006 fills half the ring.
	 */
	private float targetScore = 0.012f;
	@InjectView(R.id.distance) TextView distanceTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_activity);
		// Must follow `setContentView`, because the views are looked up in the inflated layout.
		ButterKnife.inject(this);
		addActionBar(R.string.pedometer,R.drawable.actionbar_image,R.drawable.back);
		actionBarclickListen();
		// `actionBarclickListen` has to run first; otherwise `actionBarCallBack` would be unset
		// when passed here.
		setActionBarCallBack(actionBarCallBack);
		
		// Must run before `gianPedometer`, which sends `userId`. If the intent has no extras,
		// `getExtras` returns null and this throws.
		getbundle();
		dralelinZNController = new DralelinZNController(this, mainHandler);
		gianPedometer();
		setActionBarPullToRefresh(mPullToRefreshLayout);
	}


	private void actionBarclickListen(){
		actionBarCallBack = new ActionBarCallBack(){
			@Override
			public void actionBarItemClickListen() {
					//返回功能
					finish();
			}
			
		};
	}
	private void getbundle() {
		Bundle bundle = this.getIntent().getExtras();
		userId = bundle.getString("ownerId");
	}
	
	/**
	 * 开始绕珠
	 */
	private void startAbCircleProgressBar() {
		abCircleProgressBar.setMax(targetScore);
		heatScoreText.setText(progress+"");
		// The label shows the final value straight away, while only the ring animates from 0.
		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, progress);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float distance = (Float) animation.getAnimatedValue();
				abCircleProgressBar.setProgress(distance);
			}
		});
		valueAnimator.setDuration(2000);
		valueAnimator.start();
	}
	
	private void gianPedometer(){
		dralelinZNController.gianPedometer(userId);
	}
	
	private Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, so the refresh spinner also stops on errors.
			mPullToRefreshLayout.setRefreshComplete();
			switch (msg.what) {
			case -10001:
				Toast.makeText(PedometerActivity.this, R.string.error,Toast.LENGTH_LONG).show();
				break;
			case 0:{
				Pedometer pedometer = (Pedometer) msg.obj;
				// A null or empty owner id is treated as no recorded data.
				if(pedometer.getOwnerId() == null || pedometer.getOwnerId().equals("")){
					Toast.makeText(PedometerActivity.this,"没有检测数据！", Toast.LENGTH_SHORT).show();
				}else{
					// The distance string is parsed as a float; non-numeric text throws
					// `NumberFormatException`.
					progress = Float.parseFloat(pedometer.getDistance());
					
					timeTextView.setText(pedometer.getDuration());
					dateTextView.setText(DateUtil.getStringByFormat(pedometer.getLaunchTime(), "yyyy-MM-dd HH:mm"));
					distanceTextView.setText(pedometer.getDistance());
					calorieTextView.setText(pedometer.getCalorie());
					pedometerTextView.setText(pedometer.getPedometer());
					
					startAbCircleProgressBar();
				}
				
				
				break;
			}
			case 1:
				ErrorInfo errorInfo = (ErrorInfo) msg.obj;
				// Shows the error text carried in the `ErrorInfo`'s rtn field.
				Toast.makeText(PedometerActivity.this, errorInfo.getRtn(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	
}
