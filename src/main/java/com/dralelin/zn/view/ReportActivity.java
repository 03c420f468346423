/*
 * Shows one health-test report whose kind comes from the intent's integer "type" (0–5). onCreate
 * reads the intent, picks a layout for that type, binds the views, and then asks DralelinZNController
 * for the report using the user id and the launchDateTime from the intent's "data" JSON. The
 * controller answers through MyHandler. On success it passes the JSON to reFlashView, which fills
 * the summary texts for the same type and hands each data array, turned into floats by getScore,
 * to the ReportView chart. Both success and failure end the pull-to-refresh indicator.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.ProgressHUD;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * 报表页，通过type获取数据，布局格式也通过type判断
 */
public class ReportActivity extends BaseActivity {

	@InjectView(R.id.highest2)
	TextView highest2;

	@InjectView(R.id.low_heart_rate_text)
	TextView low_heart_rate_text;

	/**
	 * Looked up by id only for types 0 and 1, whose shared layout has these rows; for other types
	 * they stay null.
	 */
	private LinearLayout ll_breath;    // 呼吸
	private LinearLayout ll_heart_rate;  // 脉率
	private LinearLayout ll_new_evaluate_heart_rate;   // 心率值

	/**
	 * Looked up only when type is 0, which is also the only case in reFlashView that writes to
	 * them.
	 */
	private TextView tv_new_evaluate;
	private TextView tv_new_socre;

	@InjectView(R.id.date)
	TextView dateTextView;

	@InjectView(R.id.pull_to_refresh_view)
	PullToRefreshLayout mPullToRefreshLayout;

	@InjectView(R.id.heart_rate_text)
	TextView heart_rate_text;

	@InjectView(R.id.highest1)
	TextView highest1;

	@InjectView(R.id.graduation)
	GraduationView graduation;

	@InjectView(R.id.draw_curve_image)
	ReportView drawCurve;

	@InjectView(R.id.evaluate_score1)
	TextView evaTextView1;

	@InjectView(R.id.evaluate_score2)
	TextView evaTextView2;

	private ProgressHUD mProgressHUD;

	/**
	 * Passed to the controller so that report results and errors are delivered to this activity as
	 * messages.
	 */
	MyHandler handler = new MyHandler(this);

	/**
	 * Parsed from the intent's "data" extra; an absent extra becomes an empty object.
	 */
	private JSONObject history;

	/**
	 * Read from the intent before any layout is set; selects both the layout and which JSON keys
	 * reFlashView reads.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: type picks the layout below, and history supplies the date for the
		// request.
		getHistoryData();

		setContentViewByView();
		// Injection must follow setContentView, because the views are looked up in the layout just
		// set.
		ButterKnife.inject(this);
		dralelinZNController = new DralelinZNController(this, handler);
		// The controller has to exist before this call, because gianHartRateReport sends the
		// request through it.
		gianHartRateReport(getCurrentUserId(), getDateStr());
		setActionBarPullToRefresh(mPullToRefreshLayout);
	}

	/**
	 * Each case writes the date text, fills the two average/max pairs from its measurement's keys
	 * and plots its data arrays. Cases 0, 4 and 5 set one series; cases 1 to 3 set two.
	 * getJSONArray throws JSONException when a data key is absent, and MyHandler turns that into a
	 * toast and ends the refresh indicator. optString yields "" for absent summary keys, except
	 * tv_new_socre, which falls back to "00".
	 */
	public void reFlashView(JSONObject obj) throws JSONException {
		JSONArray array1, array2;
		switch (type) {
			case 0:  // 心率
				heart_rate_text.setText(R.string.heart_rate_text);
				tv_new_evaluate.setText("脉率平均值");
				low_heart_rate_text.setVisibility(View.GONE);
				tv_new_socre.setText(obj.optString("heartRateAvg","00"));
				dateTextView.setText(obj.optString("launchDatetime"));
				evaTextView1.setText(obj.optString("heartRateAvg"));
				evaTextView2.setText(obj.optString("breathRateAvg"));
				highest1.setText(obj.optString("heartRateMax"));
				highest2.setText(obj.optString("breathRateMax"));
				// In the heart-rate report only the heart-rate series is plotted, so the breath
				// maximum is hidden.
				highest2.setVisibility(View.GONE);
				array1 = obj.getJSONArray("dataHeartRate");
				array2 = obj.getJSONArray("dataBreathRate");
				drawCurve.setFirstScore(getScore(array1, "heartRate"));
				break;
			case 1:   // 电指标
				dateTextView.setText(obj.optString("launchDatetime"));
				evaTextView1.setText(obj.optString("heartRateAvg"));
				evaTextView2.setText(obj.optString("breathRateAvg"));
				highest1.setText(obj.optString("heartRateMax"));
				highest2.setText(obj.optString("breathRateMax"));
				array1 = obj.getJSONArray("dataHeartRate");
				array2 = obj.getJSONArray("dataBreathRate");
				drawCurve.setFirstScore(getScore(array1, "heartRate"));
				drawCurve.setSencondScore(getScore(array2, "breathRate"));
				break;
			case 2:
				dateTextView.setText(obj.optString("launchDatetime"));
				evaTextView1.setText(obj.optString("diastolicAvg"));
				evaTextView2.setText(obj.optString("shrinkAvg"));
				highest1.setText(obj.optString("diastolicMax"));
				highest2.setText(obj.optString("shrinkMax"));
				array1 = obj.getJSONArray("dataDiastolic");
				array2 = obj.getJSONArray("dataShrink");
				drawCurve.setFirstScore(getScore(array1, "diastolicVal"));
				drawCurve.setSencondScore(getScore(array2, "shrinkVal"));
				break;
			case 3:
				dateTextView.setText(obj.optString("launchDatetime"));
				evaTextView1.setText(obj.optString("saturationAvg"));
				evaTextView2.setText(obj.optString("pulseRateAvg"));
				highest1.setText(obj.optString("saturationMax"));
				highest2.setText(obj.optString("pulseRateMax"));
				array1 = obj.getJSONArray("dataSaturation");
				array2 = obj.getJSONArray("dataPulseRate");
				drawCurve.setFirstScore(getScore(array1, "saturation"));
				drawCurve.setSencondScore(getScore(array2, "pulseRate"));
				// Only the oxygen report enlarges the scale text, then forces the graduation view
				// to redraw.
				graduation.setTextSize(15f).invalidate();
				break;
			case 4:
				dateTextView.setText(obj.optString("launchDatetime"));
				evaTextView1.setText(obj.optString("breathRateAvg"));
				highest1.setText(obj.optString("breathRateMax"));
				array1 = obj.getJSONArray("dataBreathRate");
				drawCurve.setFirstScore(getScore(array1, "breathRate"));
				break;
			case 5:
				dateTextView.setText(obj.optString("launchDatetime"));
				evaTextView1.setText(obj.optString("tempAvg"));
				highest1.setText(obj.optString("tempMax"));
				array1 = obj.getJSONArray("dataTemp");
				drawCurve.setFirstScore(getScore(array1, "tempOne"));
				break;
		}
		// Clears the refresh indicator once every case has filled the view.
		mPullToRefreshLayout.setRefreshComplete();
	}

	/**
	 * Types 0 and 1 share one layout and differ only in which rows show: type 0 shows the single
	 * evaluation row and hides the heart-rate and breath rows, and type 1 does the reverse. Types
	 * 2 to 5 each get their own layout and title.
	 */
	private void setContentViewByView() {
		switch (type) {
			case 0:
				setContentView(R.layout.hart_rate_report_activity);
				addActionBar(R.string.hart_rate_test_report, R.drawable.actionbar_image, R.drawable.back);

				ll_new_evaluate_heart_rate = (LinearLayout) findViewById(R.id.ll_new_evaluate_heart_rate);
				ll_breath = (LinearLayout) findViewById(R.id.ll_breath);
				ll_heart_rate = (LinearLayout) findViewById(R.id.ll_heart_rate);
				tv_new_evaluate = (TextView) findViewById(R.id.tv_new_evaluate);
				tv_new_socre = (TextView) findViewById(R.id.tv_new_socre);
				ll_new_evaluate_heart_rate.setVisibility(View.VISIBLE);
				ll_heart_rate.setVisibility(View.GONE);
				ll_breath.setVisibility(View.GONE);
				break;
			case 1:
				setContentView(R.layout.hart_rate_report_activity);
				addActionBar(R.string.hart_ele_test_report, R.drawable.actionbar_image, R.drawable.back);
				ll_new_evaluate_heart_rate = (LinearLayout) findViewById(R.id.ll_new_evaluate_heart_rate);
				ll_breath = (LinearLayout) findViewById(R.id.ll_breath);
				ll_heart_rate = (LinearLayout) findViewById(R.id.ll_heart_rate);
				ll_new_evaluate_heart_rate.setVisibility(View.GONE);
				ll_heart_rate.setVisibility(View.VISIBLE);
				ll_breath.setVisibility(View.VISIBLE);
				break;
			case 2:
				setContentView(R.layout.blood_press_report_activity);
				addActionBar(R.string.blood_press_test_report, R.drawable.actionbar_image, R.drawable.back);
				break;
			case 3:
				setContentView(R.layout.oxygen_report_activity);
				addActionBar(R.string.oxygen_test_report, R.drawable.actionbar_image, R.drawable.back);
				break;
			case 4:
				setContentView(R.layout.breath_report_activity);
				addActionBar(R.string.breathe_test_report, R.drawable.actionbar_image, R.drawable.back);
				break;
			case 5:
				setContentView(R.layout.temp_report_activity);
				addActionBar(R.string.temp_test_report, R.drawable.actionbar_image, R.drawable.back);
				break;
		}
	}

	private void gianHartRateReport(String userId, String date) {
		// Placeholder date shown until the reply arrives. The request itself uses getCurrentUserId(),
		// getDateStr() and the current type.
		dateTextView.setText("----:--:--");
		dralelinZNController.gianReport(getCurrentUserId(), getDateStr(), type);
	}

	/**
	 * Returns "" when history has no launchDateTime, for example when the intent carried no data
	 * extra.
	 */
	private String getDateStr() {
		String str = "";
		try {
			str = history.getString("launchDateTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * type defaults to 0 when absent. A missing data extra is replaced by "{}", so history becomes
	 * an empty object.
	 */
	private void getHistoryData() {
		Intent intent = getIntent();
		String data = intent.getStringExtra("data");
		type = intent.getIntExtra("type", 0);
		if (data == null) {
			data = "{}";
		}
		try {
			history = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Copies one numeric field from each object in the array and keeps indexes aligned with the
	 * array. A null array gives an empty result, and an element lacking the key leaves 0 at its
	 * index: [{"heartRate":72},{}] with key heartRate gives [72.0, 0.0].
	 */
	public float[] getScore(JSONArray array, String key) {
		float[] score;
		if (array == null) {
			score = new float[0];
		} else {
			score = new float[array.length()];
			for (int i = 0; i < array.length(); i++) {
				try {
					score[i] = (float) array.getJSONObject(i).getDouble(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return score;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the trend menu; returning true lets it be shown.
		getMenuInflater().inflate(R.menu.trend, menu);
		return true;
	}

	/**
	 * The home item returns to HealthIndexActivity. CLEAR_TOP removes the activities above an
	 * existing instance in the task instead of stacking a new copy. The call still falls through
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.home:
				Intent intent = new Intent(this, HealthIndexActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a finished
	 * activity from being collected.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ReportActivity> mActivity;

		public MyHandler(ReportActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// the activity may already have been collected
			if (mActivity.get() == null) {
				return;
			}
			// what 1 carries the report JSONObject, and what 0 carries an error message String.
			switch (msg.what) {
				case 1:  // 获取报表数据成功
					JSONObject json = (JSONObject) msg.obj;
					try {
						mActivity.get().reFlashView(json);
					} catch (Exception e) {
						e.printStackTrace();
						mActivity.get().toast("获取检测报表数据失败，请稍后再试");
						mActivity.get().mPullToRefreshLayout.setRefreshComplete();
					}
					break;
				case 0:  // 请求失败
					String errorInfo = (String) msg.obj;
					mActivity.get().toast(errorInfo);
					// Failure must end the refresh indicator here, because reFlashView is not
					// reached on this path.
					mActivity.get().mPullToRefreshLayout.setRefreshComplete();
					break;
			}
		}
	}
}
