/*
 * Shows one urine test result: eleven readings, each with a normal or abnormal badge, plus an
 * overall score. onCreate binds the views, starts a data request through DralelinZNController with
 * MyHandler as its reply channel, and sets up pull-to-refresh. Each reply ends the refresh
 * indicator. Message what 0 shows its error text as a toast, and what 1 passes a JSONObject to
 * reFlashView, which fills every reading and badge and starts the score animations.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * 尿检结果页面
 */
public class UrineTestActivity extends BaseActivity {
    public PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Created as part of construction, before onCreate, so it exists when the controller receives
     * it.
     */
    MyHandler handler = new MyHandler(this);
    @InjectView(R.id.tv_ket_flag)
    TextView tv_ket_flag;
    @InjectView(R.id.tv_bil_flag)
    TextView tv_bil_flag;
    @InjectView(R.id.tv_ket)
    TextView tv_ket;
    @InjectView(R.id.tv_bil)
    TextView tv_bil;
    @InjectView(R.id.tv_uro_flag)
    TextView tv_uro_flag;
    @InjectView(R.id.tv_sg_flag)
    TextView tv_sg_flag;
    @InjectView(R.id.tv_no_result)
    TextView tv_no_result;
    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.tv_sg)
    TextView tv_sg;
    @InjectView(R.id.tv_wbc_flag)
    TextView tv_wbc_flag;
    @InjectView(R.id.tv_pro_flag)
    TextView tv_pro_flag;
    @InjectView(R.id.tv_ph)
    TextView tv_ph;
    @InjectView(R.id.tv_pro)
    TextView tv_pro;
    @InjectView(R.id.tv_ph_flag)
    TextView tv_ph_flag;
    @InjectView(R.id.tv_vc_flag)
    TextView tv_vc_flag;
    @InjectView(R.id.tv_bld)
    TextView tv_bld;

    @InjectView(R.id.paint_circle)
    PaintCircle paint_circle;

    @InjectView(R.id.tv_glu_flag)
    TextView tv_glu_flag;
    @InjectView(R.id.tv_bld_flag)
    TextView tv_bld_flag;
    @InjectView(R.id.tv_glu)
    TextView tv_glu;
    @InjectView(R.id.tv_nit)
    TextView tv_nit;
    @InjectView(R.id.tv_vc)
    TextView tv_vc;
    @InjectView(R.id.tv_nit_flag)
    TextView tv_nit_flag;
    @InjectView(R.id.tv_wbc)
    TextView tv_wbc;
    @InjectView(R.id.ll_right_result)
    View ll_right_result;
    @InjectView(R.id.tv_uro)
    TextView tv_uro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urine_activity);
        addActionBar(R.string.urinalysis, R.drawable.actionbar_image, R.drawable.back);
        // Must follow setContentView, since the bound ids are looked up in the layout set there.
        ButterKnife.inject(this);
        dralelinZNController = new DralelinZNController(this, handler);
        dralelinZNController.getUrimeTestData(getCurrentUserId());
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_view);
        setActionBarPullToRefresh(mPullToRefreshLayout);
    }

    /**
     * 用json数据刷新界面
     */
    public void reFlashView(Object obj) {
        // The cast is outside the try, so the message must carry a JSONObject.
        JSONObject json = (JSONObject) obj;

        try {
            // Only uro uses getString, which throws when the key is absent. Because it is the
            // first call, a missing uro leaves every view unchanged and shows the no-data toast.
            // The other fields fall back to an empty string and flag 0, and flag 0 is shown as
            // abnormal.
            setTextResult(tv_uro, tv_uro_flag, json.getString("uro"), json.optInt("uroFlag"));
            setTextResult(tv_pro, tv_pro_flag, json.optString("pro"), json.optInt("proFlag"));
            setTextResult(tv_ph, tv_ph_flag, json.optString("ph"), json.optInt("phFlag"));
            setTextResult(tv_bld, tv_bld_flag, json.optString("bld"), json.optInt("bldFlag"));
            setTextResult(tv_sg, tv_sg_flag, json.optString("sg"), json.optInt("sgFlag"));
            setTextResult(tv_ket, tv_ket_flag, json.optString("ket"), json.optInt("ketFlag"));
            setTextResult(tv_bil, tv_bil_flag, json.optString("bil"), json.optInt("bilFlag"));
            setTextResult(tv_glu, tv_glu_flag, json.optString("glu"), json.optInt("gluFlag"));
            setTextResult(tv_vc, tv_vc_flag, json.optString("vc"), json.optInt("vcFlag"));
            setTextResult(tv_nit, tv_nit_flag, json.optString("nit"), json.optInt("nitFlag"));
            setTextResult(tv_wbc, tv_wbc_flag, json.optString("wbc"), json.optInt("wbcFlag"));
            setScoreAnimation(score,json.optString("urineScore"));
            startCircleAnimal(paint_circle,json.optString("urineScore"));
        } catch (Exception e) {
            e.printStackTrace();
            setNoResult();
        }
    }


    private void setTextResult(TextView tv, TextView tv_flag, String tvStr, int flag) {
        tv.setText(tvStr);
        tv_flag.setText(getTextByFlag(tv_flag, flag));
        setBackgroundByFlag(tv_flag, flag);
    }

    private String getTextByFlag(TextView tv, int flag) {
        String tvString;
        // Only flag 1 is normal and keeps the existing text colour; any other value, including the
        // 0 default from optInt, gets the abnormal label in white.
        if (flag == 1) {
            tvString = "正常";
        } else {
            tv.setTextColor(getResources().getColor(R.color.white));
            tvString = "异常";
        }
        return tvString;
    }

    private void setBackgroundByFlag(View tv, int flag) {
        // Flags 2, 3 and 4 share one background; 1 and any other value leave the background as it
        // was.
        switch (flag) {
            case 2:
                tv.setBackgroundResource(R.drawable.height_icon);
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.height_icon);
                break;
            case 4:
                tv.setBackgroundResource(R.drawable.height_icon);
                break;
        }
    }

    /**
     * 提示无数据
     */
    private void setNoResult() {
        toast("没有测量数据");
    }

    private static class MyHandler extends Handler {
        /**
         * Weak so a pending message does not keep a finished activity in memory; if the activity
         * is gone, the message is dropped.
         */
        private final WeakReference<UrineTestActivity> mActivity;

        public MyHandler(UrineTestActivity activity) {
            mActivity = new WeakReference<UrineTestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UrineTestActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Runs for every reply, success or failure, so the refresh indicator always stops.
            activity.mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case 0:
                    String errorInfo = (String) msg.obj;
                    activity.toast(errorInfo);
                    break;
                case 1:
                    activity.reFlashView(msg.obj);
                    break;

            }
        }
    }

}
