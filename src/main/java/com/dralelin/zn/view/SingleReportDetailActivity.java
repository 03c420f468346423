/*
 * Fetches one health report, identified by the intent's "id" and "reportType", and displays it.
 * onCreate creates the controller with MyHandler, binds the views, reads the extras, starts the
 * refresh indicator and requests the detail. what 12 leads to showError, which swaps in a
 * placeholder view whose tap requests the detail again. what 13 leads to showDetail, which fills
 * the shared fields and then reuses two label/value/unit rows according to the report's type. Both
 * paths end the refresh indicator.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.SingleDetail;
import com.dralelin.zn.sl.R;

import java.lang.ref.WeakReference;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * 报告详情
 */
public class SingleReportDetailActivity extends BaseActivity implements View.OnClickListener {
    //健康指标
    private static final int electrocardio = 1;//心电
    /**
     * These values are matched against SingleDetail.getReportType(); types 1 and 2 fill the rows
     * identically.
     */
    private static final int heartRate = 2;    //心率
    private static final int oxygen = 3;    //血氧
    private static final int respiratoryRate = 4;    //呼吸率
    private static final int temperature = 5;    //体温
    private static final int pressure = 6;    //血压


    /**
     * Content container, shown on success and hidden on error.
     */
    RelativeLayout lv_single_detail;
    /**
     * Both strings are passed unchanged to the controller on the first load and on every retry.
     */
    String id;
    String reportType;

    /**
     * Placeholder shown on error; tapping it retries.
     */
    View v_default;

    @InjectView(R.id.tv_single_detail_time)
    TextView tv_single_detail_time;
    @InjectView(R.id.tv_data)
    TextView tv_data;
    @InjectView(R.id.tv_heart_value)
    TextView tv_heart_value;
    @InjectView(R.id.tv_breath_rate)
    TextView tv_breath_rate;
    @InjectView(R.id.tv_heart_unit)
    TextView tv_heart_unit;
    @InjectView(R.id.tv_breath_value)
    TextView tv_breath_value;
    @InjectView(R.id.tv_state)
    TextView tv_state;
    @InjectView(R.id.tv_advise_detail)
    TextView tv_advise_detail;
    @InjectView(R.id.tv_breath_unit)
    TextView tv_breath_unit;
    @InjectView(R.id.tv_heart_rate)
    TextView tv_heart_rate;
    @InjectView(R.id.tv_doctorname)
    TextView tv_doctorname;

    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPull;
    MyHandler handler = new MyHandler(this);
    private DralelinZNController mController;
    private SingleDetail singleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_report_detail_layout);
        mController = new DralelinZNController(this, handler);
        ButterKnife.inject(this);
        intentGet();
        mController.singleDetail(getCurrentUserId(), id, reportType);//获取报告详情
    }

    private void intentGet() {
        // Starts the refresh indicator before the first request; showError and showDetail end it.
        setActionBarPullToRefresh(mPull);
        // These two views are looked up by hand because the injector does not bind them.
        v_default = findViewById(R.id.v_default);
        actionBar = addActionBar(R.string.report_title, R.drawable.actionbar_image, R.drawable.back);
        lv_single_detail = (RelativeLayout) findViewById(R.id.lv_single_detail);
        // Either extra may be null if the caller omitted it, and it is sent as is.
        id = getIntent().getStringExtra("id");
        reportType = getIntent().getStringExtra("reportType");
    }

    //当加载失败时，显示的View
    public void showError(Message msg) {
        v_default.setVisibility(View.VISIBLE);
        lv_single_detail.setVisibility(View.GONE);
        // Routes placeholder taps to onClick, which repeats the request.
        v_default.setOnClickListener(this);
        mPull.setRefreshComplete();
        // Uses msg.obj.toString(), so the error message must carry a non-null obj.
        Toast.makeText(SingleReportDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    }

    //将获取的报告详情显示成功
    public void showDetail(Message msg) {
        singleDetail = (SingleDetail) msg.obj;
        v_default.setVisibility(View.GONE);
        lv_single_detail.setVisibility(View.VISIBLE);
        tv_single_detail_time.setText(singleDetail.getDateTime());
        tv_doctorname.setText(singleDetail.getDoctorName());
        tv_advise_detail.setText(singleDetail.getContent());
        tv_data.setText(singleDetail.getReportName());
        tv_state.setText(singleDetail.getState());
        // The first row (tv_heart_*) holds the main value and the second (tv_breath_*) a secondary
        // one; an unlisted type leaves both rows as the layout defines them.
        switch (singleDetail.getReportType()) {
            case electrocardio://心电
                tv_heart_rate.setText("心率:");
                tv_heart_value.setText(singleDetail.getHeartRate());
                tv_heart_unit.setText("次/分");
                tv_breath_rate.setText("呼吸率:");
                tv_breath_value.setText(singleDetail.getBreathRate());
                tv_breath_unit.setText("次/分");
                break;
            case heartRate://心率
                tv_heart_rate.setText("心率:");
                tv_heart_value.setText(singleDetail.getHeartRate());
                tv_heart_unit.setText("次/分");
                tv_breath_rate.setText("呼吸率:");
                tv_breath_value.setText(singleDetail.getBreathRate());
                tv_breath_unit.setText("次/分");
                break;
            case oxygen:   //血氧
                tv_heart_rate.setText("饱和度:");
                tv_heart_value.setText(singleDetail.getSaturation());
                tv_heart_unit.setText("%");
                tv_breath_rate.setText("脉率:");
                tv_breath_value.setText(singleDetail.getPulseRate());
                tv_breath_unit.setText("次/分");
                break;
            case respiratoryRate:  //呼吸率
                tv_heart_rate.setText("呼吸率:");
                tv_heart_value.setText(singleDetail.getBreathRate());
                tv_heart_unit.setText("次/分");
                // Types 4 and 5 have one value, so the second row is hidden; nothing here makes it
                // visible again.
                tv_breath_rate.setVisibility(View.GONE);
                tv_breath_value.setVisibility(View.GONE);
                tv_breath_unit.setVisibility(View.GONE);
                break;
            case temperature:   //体温
                tv_heart_rate.setText("体温:");
                tv_heart_value.setText(singleDetail.getTempVal());
                tv_heart_unit.setText("°C");
                tv_breath_rate.setVisibility(View.GONE);
                tv_breath_value.setVisibility(View.GONE);
                tv_breath_unit.setVisibility(View.GONE);
                break;
            case pressure:   //血压
                // Blood pressure fills both rows, each in mmHg.
                tv_heart_rate.setText("舒张压:");
                tv_heart_value.setText(singleDetail.getDiastolicVal());
                tv_heart_unit.setText("mmHg");
                tv_breath_rate.setText("收缩压:");
                tv_breath_value.setText(singleDetail.getShrinkVal());
                tv_breath_unit.setText("mmHg");
                break;
        }
        // Ends the indicator only after every field has been set.
        mPull.setRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_default:
                mController.singleDetail(getCurrentUserId(), id, reportType);//获取报告详情
                break;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<SingleReportDetailActivity> mActivity;

        public MyHandler(SingleReportDetailActivity activity) {
            mActivity = new WeakReference<SingleReportDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the activity may already have been collected
            if (mActivity.get() == null) {
                return;
            }
            // Only codes 12 and 13 are handled; other messages are ignored.
            switch (msg.what) {
                case 12://获取失败
                    mActivity.get().showError(msg);
                    break;
                case 13://获取报告详情
                    mActivity.get().showDetail(msg);
                    break;
            }
        }
    }
}
