/*
 * Shows the latest body temperature reading for the owner id passed in the intent. ButterKnife
 * binds the views, getbundle stores the id, and gianTemperature asks the controller, which replies
 * through mainHandler. Code 1 carries a TempDate: if it has an owner id, the reading, time and
 * score are filled in, and the score circle and temperature bar animate together over two seconds.
 * Codes 2 and -10001 show error toasts. showSchedule must run before the AnimatorSet is built,
 * because it creates animatorTemp.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.TempDate;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;
import com.dralelin.zn.util.ProgressHUD;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class TemperatureActivity extends BaseActivity {

	@InjectView(R.id.circle_score)
	PaintCircle paintCircle;
	@InjectView(R.id.score)
	TextView scoreText;
	@InjectView(R.id.temp_score)
	TextView tempScore;
	@InjectView(R.id.data)
	TextView date;
	@InjectView(R.id.pull_to_refresh_view)
	PullToRefreshLayout mPullToRefreshLayout;
	@InjectView(R.id.temp_progress)
    ProgressBarView temp_progressBar;

	private DralelinZNController dralelinZNController;
	private ProgressHUD mProgressHUD;
	private String userId;
	/**
	 * 渐变对象（体温进度）
	 */
	private ValueAnimator animatorTemp;
	private TempDate tempDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.temperature_activity);
		// Must come after setContentView, since the injected views are looked up in that layout.
		ButterKnife.inject(this);
		
		addActionBar(R.string.temperature_test, R.drawable.actionbar_image,
				R.drawable.back);
		actionBarclickListen();
		setActionBarCallBack(actionBarCallBack);
		// mainHandler is a field initialiser, so it already exists here; every controller reply
		// for this screen goes through it.
		dralelinZNController = new DralelinZNController(this, mainHandler);

		getbundle();
		gianTemperature();

		setActionBarPullToRefresh(mPullToRefreshLayout);
	}

	private void actionBarclickListen() {
		actionBarCallBack = new ActionBarCallBack() {
			@Override
			public void actionBarItemClickListen() {

				TemperatureActivity.this.finish();
			}
		};

	}

	/**
	 * 获取 userid
	 */
	private void getbundle() {
		// The ownerId extra becomes the id sent with the temperature request.
		userId = this.getIntent().getExtras().getString("ownerId");

	}
	
	/**
	 * Maps degrees above 35 to progress at 100 per degree: 36.5 gives (36.5-35)*100 = 150. At or
	 * below 35 the bar is reset, and a 0-to-0 animator is still created so the AnimatorSet has a
	 * partner to play.
	 */
	private void showSchedule() {
		float temp = Float.parseFloat(tempDate.getTempOne());
		if(temp>35){
			// 超出35度的部分换算成进度值
			int progress = (int) ((temp-35)*100);
			animatorTemp = ValueAnimator.ofInt(0, progress);
			animatorTemp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					temp_progressBar.setProgress(value);
					temp_progressBar.invalidate();
				}
			});
		}else{
			temp_progressBar.setProgress(0);
			animatorTemp = ValueAnimator.ofInt(0, 0);
		}
	}



	/**
	 * 请求体温数据
	 */
	private void gianTemperature() {
		dralelinZNController.gianTempDate(userId);

	}

	/**
	 * 体温测量 返回的message
	 */
	private Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code, so the refresh indicator stops on success, on error and
			// on unknown codes.
			mPullToRefreshLayout.setRefreshComplete();
			switch (msg.what) {
			case 1:

				tempDate = (TempDate) msg.obj;
				// A null or empty owner id means there is no measurement, and only a toast is
				// shown.
				if (tempDate.getOwnerId() != null && !tempDate.getOwnerId().equals("")) {

					tempScore.setText(tempDate.getTempOne());
					date.setText(DateUtil.getStringByFormat(tempDate.getLaunchDateTime(), "yyyy-MM-dd HH:mm"));
					setScoreAnimation(scoreText, tempDate.getTempScore());
					// Animates PaintCircle's score property from 0 to the reported score; like
					// showSchedule, it assumes the score parses as a float.
					ValueAnimator animator = ObjectAnimator.ofFloat(
							paintCircle, "score", 0,
							Float.parseFloat(tempDate.getTempScore()));
					showSchedule();
					AnimatorSet bouncer = new AnimatorSet();
					bouncer.play(animator).with(animatorTemp);
					// Applies to both animations, so the circle and the bar finish together.
					bouncer.setDuration(2000);
					bouncer.start();
				} else {
					Toast.makeText(TemperatureActivity.this, "没有测量数据！",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				ErrorInfo errorInfo = (ErrorInfo) msg.obj;
				Toast.makeText(TemperatureActivity.this, errorInfo.getRtn(),
						Toast.LENGTH_SHORT).show();
				break;
			case -10001:
				Toast.makeText(TemperatureActivity.this, R.string.error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

}
