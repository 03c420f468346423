/*
 * Shows the user's latest blood pressure reading. onCreate sizes the gauge, requests the reading
 * for the user id from the intent, and starts the pull-to-refresh header. MyHandler stops the
 * header on every reply. With what 0, updateView stores the JSON reading in the fields and
 * startAnimation turns it into needle angles, score animations and labels; what 1 carries an error
 * text.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.ValueAnimator;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;
import com.dralelin.zn.util.DensityUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class BloodPressureActivity extends BaseActivity {
	@InjectView(R.id.paint_circle)
	PaintCircle paintCircle;

	@InjectView(R.id.boold_press)
	BooldPressureView booldPress;

	@InjectView(R.id.tv_test_date)
	TextView tv_test_date;
	@InjectView(R.id.tv_diastolic)
	TextView tv_diastolic;
	@InjectView(R.id.ll_right_result)
	View ll_right_result;
	@InjectView(R.id.score)
	TextView blood_score;
	@InjectView(R.id.tv_shrink)
	TextView tv_shrink;
	@InjectView(R.id.tv_no_result)
	TextView tv_no_result;
	String test_date;
	double shrinkVal = 0;
	double diastolicVal = 0;
	int nibpScore = 0;

	Handler mainHandler = new MyHandler(this);
	public PullToRefreshLayout mPullToRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_pressure_activity);
		ButterKnife.inject(this);
		addActionBar(R.string.blood_pressure_test, R.drawable.actionbar_image, R.drawable.back);
		setIv_blood_pressure();
		dralelinZNController = new DralelinZNController(this, mainHandler);
		dralelinZNController.gianBloodPressure(getCurrentUserId());
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_view);
		setActionBarPullToRefresh(mPullToRefreshLayout);
	}

	private void setIv_blood_pressure() {
		int width = DensityUtils.getScreenWidth(this);
		// Keeps the gauge at a 600:312 ratio plus 3 pixels; a 1080-pixel-wide screen gives
		// 1080*312/600 = 561, plus 3 = 564.
		int iv_height = width * 312 / 600 + 3;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, iv_height);
		booldPress.setLayoutParams(p);
	}

	private void startAnimation() {

		// Maps values 0 to 200 onto a 180-degree sweep; 120 gives 120*180/200-87 = 21 degrees for
		// the long needle, and 80 gives 80*180/200-90 = -18 for the short one.
		float longRotate = (float) (shrinkVal * 180 / 200 - 87);
		float sortRotate = (float) (diastolicVal * 180 / 200 - 90);
		booldPress.setSortRotate(sortRotate);
		booldPress.setLongRotate(longRotate);
		// Feeds values 0 through 90 to reflash over 2 seconds, starting slowly and speeding up
		// with an acceleration factor of 2.
		ValueAnimator bounceAnim = ValueAnimator.ofInt(0, 90);
		bounceAnim.setDuration(2000);
		bounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				booldPress.reflash(value);
			}
		});
		bounceAnim.setInterpolator(new AccelerateInterpolator(2));
		bounceAnim.start();
		startCircleAnimal(paintCircle, nibpScore + "");
		setScoreAnimation(blood_score, nibpScore + "");
		// The labels show the values truncated, so 119.8 appears as 119.
		tv_shrink.setText((int) shrinkVal + "");
		tv_diastolic.setText((int) diastolicVal + "");
		tv_test_date.setText("检测日期 ：" + DateUtil.getStringByFormat(test_date, "yyyy-MM-dd HH:mm"));
	}

	private void updateView(Message msg) {

		JSONObject bloodPressure = (JSONObject) msg.obj;
		try {
			// If a key is missing, the fields read before it keep their new values, no animation
			// runs and the no-data toast is shown.
			shrinkVal = bloodPressure.getDouble("shrinkVal");
			diastolicVal = bloodPressure.getDouble("diastolicVal");
			nibpScore = bloodPressure.getInt("nibpScore");
			test_date = bloodPressure.getString("launchDateTime");
			startAnimation();
		} catch (JSONException e) {
			toast("没有检测数据");
			e.printStackTrace();
		}
	}

	private static class MyHandler extends Handler {
		private final WeakReference<BloodPressureActivity> mActivity;

		public MyHandler(BloodPressureActivity activity) {
			mActivity = new WeakReference<BloodPressureActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// the activity may already have been collected
			if (mActivity.get() == null) {
				return;
			}
			// This runs for every message, success or error, so the header started in onCreate
			// always stops.
			mActivity.get().mPullToRefreshLayout.setRefreshComplete();
			switch (msg.what) {
			// Here 0 means data and 1 means an error, the reverse of AdviseInfoActivity's handler.
			case 0:
				mActivity.get().updateView(msg);
				break;
			case 1:
				String errorInfo = (String) msg.obj;
				mActivity.get().toast(errorInfo);
				break;
			default:
				break;
			}
		}
	}
}
