/*
 * Shows one weekly detail report for the current user, chosen by the "id" intent extra. onCreate
 * injects the views, runs init to read the extras and set up the header and list, then asks
 * DralelinZNController.weekDetail for the data. The controller answers through MyHandler: code 15
 * with a non-empty WeekDetail goes to showDetail, while an empty one or code 14 goes to showError,
 * which swaps the list for v_default. Tapping v_default repeats the request.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.adapter.WeekDetailAdapter;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.WeekDetail;
import com.dralelin.zn.model.WeekDetailInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.listreflash.AbPullListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class WeekDetaiReportActivity extends BaseActivity implements View.OnClickListener{
	String id;
	@InjectView(R.id.lv_detail_report)
	AbPullListView lv_detail;
	@InjectView(R.id.pull_to_refresh_view)
	PullToRefreshLayout mPull;
	private View headview;
	private TextView tv_detail_time;
	/**
	 * Static, so every instance shares it; both MyHandler and showDetail overwrite it with the
	 * latest reply's list.
	 */
	private static List<WeekDetailInfo> mList = new ArrayList<WeekDetailInfo>();
	private WeekDetailAdapter mAdapter;
	private DralelinZNController mController;
	/**
	 * Holds the activity only weakly, so queued replies do not keep a finished screen alive.
	 */
	MyHandler handler = new MyHandler(this);
	private String dateTime;
	View v_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_detail_layout);
		ButterKnife.inject(this);
		mController = new DralelinZNController(this,handler);
		// Must come before weekDetail, which sends id, because id is only read from the intent
		// inside init.
		init();
		mController.weekDetail(getCurrentUserId(), id);
	}
	
	private void init(){
		headview = View.inflate(this, R.layout.week_detail_headview_layout, null);
		v_default = findViewById(R.id.v_default);
		tv_detail_time = (TextView) headview.findViewById(R.id.tv_weekdetail_time);
		actionBar = addActionBar(R.string.report_title,R.drawable.actionbar_image,R.drawable.back);
		id = getIntent().getStringExtra("id");
		dateTime = getIntent().getStringExtra("dateTime");
		// Added here, before showDetail sets an adapter; the header shows the dateTime extra.
		lv_detail.addHeaderView(headview,null,false);
		tv_detail_time.setText(dateTime);
		setActionBarPullToRefresh(mPull);
		// Both pull gestures are off, so the list loads only from onCreate and from taps on
		// v_default.
		lv_detail.setPullLoadEnable(false);
		lv_detail.setPullRefreshEnable(false);
	}
	
	public void showError(Message msg){
		v_default.setVisibility(View.VISIBLE);
		lv_detail.setVisibility(View.GONE);
		v_default.setOnClickListener(this);
	    mPull.setRefreshComplete();
		// A WeekDetail (code 15 with an empty detail list) means "no data". Code 14 carries the
		// error text, which is shown as it is.
		if(msg.obj instanceof WeekDetail){
			Toast.makeText(WeekDetaiReportActivity.this, "获取列表为空，暂无数据！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(WeekDetaiReportActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}	
	}
	
	public void showDetail(Message msg){
		WeekDetail result = (WeekDetail)msg.obj;
		v_default.setVisibility(View.GONE);
		lv_detail.setVisibility(View.VISIBLE);
		mList = result.getDetail();
		if(mList != null && mList.size() !=0 ){
			// The adapter is created once, when the first non-empty list arrives.
			if(mAdapter == null){
				mAdapter = new WeekDetailAdapter(this, mList);
				lv_detail.setAdapter(mAdapter);
			}
		}
		mPull.setRefreshComplete();
	}
	
	private static class MyHandler extends Handler {
		private final WeakReference<WeekDetaiReportActivity> mActivity;

		public MyHandler(WeekDetaiReportActivity activity) {
			mActivity = new WeakReference<WeekDetaiReportActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// the activity may already have been collected
			if (mActivity.get() == null) {
				return;
			}
			// Example: a code 15 reply whose WeekDetail holds three entries reaches showDetail;
			// with a null or empty list it goes to showError.
			switch (msg.what) {
			case 15:
				WeekDetail result = (WeekDetail)msg.obj;
				mList = result.getDetail();
				if(mList != null && mList.size() !=0 ){
					mActivity.get().showDetail(msg);
				}else{
					mActivity.get().showError(msg);
				}
				break;
			// Failure code: msg.obj is the error text.
			case 14:
				mActivity.get().showError(msg);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_default:
			// Retries with the same user and report id that onCreate used.
			mController.weekDetail(getCurrentUserId(), id);
			break;

		default:
			break;
		}
		
	}
}
