/*
 * Shows the user's latest blood-oxygen result. onCreate asks the controller for it with the user
 * id. The reply comes back through mainHandler as what 0 with a JSON object, or what 1 with an
 * error string. updateView copies saturation, pulse rate, score and date into fields and then
 * calls startAnimation. That counts the score circle up and grows the two OxygenView bars from
 * zero. gotoHistory opens HistoryListActivity for history type 3.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.ValueAnimator;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class OxygenActivity extends BaseActivity {
    /**
     * The pull-to-refresh layout is looked up with findViewById and stored in the field, where the
     * static handler reaches it through the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxygen_activity);
        ButterKnife.inject(this);//注入注解框架
        addActionBar(R.string.oxygen_test, R.drawable.actionbar_image, R.drawable.back);
        dralelinZNController = new DralelinZNController(this, mainHandler);
        dralelinZNController.gianOxygen(getCurrentUserId());
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_view);
        setActionBarPullToRefresh(mPullToRefreshLayout);
    }

    private void startAnimation() {
        // Counts the circle from 0 up to spoScore over animalTime (2000 ms). For example, a score
        // of 95 calls setScore with rising ints ending at 95.
        ValueAnimator scoreAnima = ValueAnimator.ofInt(0, spoScore);
        scoreAnima.setDuration(animalTime);
        scoreAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                paintCircle.setScore(value);
            }
        });
        scoreAnima.start();
        setScoreAnimation(test_score, spoScore + "");
        // The int casts drop the fraction, so 97.8 is shown as "97".
        tv_pulseRate.setText((int) pulseRate + "");
        tv_saturation.setText((int) saturation + "");

        tv_test_date.setText("检测日期 ：" + DateUtil.getStringByFormat(test_date, "yyyy-MM-dd HH:mm"));
        // The last argument tells OxygenView which value it is setting: 0 for saturation, 1 for
        // pulse rate.
        startPaddingAnimal(saturation, ll_saturation_data, 0);
        startPaddingAnimal(pulseRate, ll_pulse_data, 1);
    }


    /**
     * Animates a float from 0 to the given value over 1200 ms. With AccelerateInterpolator(1f)
     * progress follows t², so halfway through the time the bar is at a quarter of its value.
     */
    private void startPaddingAnimal(
            final double padding, final OxygenView view, final int flag) {
        ValueAnimator paddingAnima = ValueAnimator.ofFloat(0, (float) padding);
        paddingAnima.setDuration(1200);
        paddingAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setValue(flag, value);
            }
        });
        paddingAnima.setInterpolator(new AccelerateInterpolator(1f));
        paddingAnima.start();
    }

    MyHandler mainHandler = new MyHandler(this);

    /**
     * Weakly references the activity. The refresh indicator is cleared through the activity for
     * both outcomes.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<OxygenActivity> mActivity;

        public MyHandler(OxygenActivity activity) {
            mActivity = new WeakReference<OxygenActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the activity may already have been collected
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case 0:
                    mActivity.get().updateView((JSONObject) msg.obj);
                    break;
                case 1:
                    String errorInfo = (String) msg.obj;
                    mActivity.get().toast(errorInfo);
                    break;
            }
        }
    }

    /**
     * These stay 0, or null for the date, until a reply has been parsed. startAnimation reads them
     * directly.
     */
    double saturation = 0d;
    double pulseRate = 0d;
    int spoScore = 0;
    int animalTime = 2000;
    String test_date;

    /**
     * Sends the current user id, a title string and type 3 as extras to HistoryListActivity.
     */
    public void gotoHistory(View view) {
        Intent intent = new Intent(this, HistoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", getCurrentUserId());
        bundle.putString("title", getResources().getString(R.string.oxygen_history));
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 更新视图
     */
    private void updateView(JSONObject oxygen) {
        // getDouble, getInt and getString throw JSONException when a key is missing or cannot be
        // converted. The fields are assigned in order, so a missing "spoScore" leaves saturation
        // and pulseRate already updated, while startAnimation is skipped and a toast is shown
        // instead.
        try {
            saturation = oxygen.getDouble("saturation");// 饱和度
            pulseRate = oxygen.getDouble("pulseRate"); // 脉搏率
            spoScore = oxygen.getInt("spoScore"); //血氧得分 int
            test_date = oxygen.getString("launchDateTime"); //检测日期
            startAnimation();
        } catch (JSONException e) {
            toast("没有检测数据");
            e.printStackTrace();
        }
    }

    @InjectView(R.id.ll_pulse_data)
    OxygenView ll_pulse_data;
    @InjectView(R.id.ll_saturation_data)
    OxygenView ll_saturation_data;
    @InjectView(R.id.tv_pulseRate)
    TextView tv_pulseRate;
    @InjectView(R.id.paint_circle)
    PaintCircle paintCircle;
    @InjectView(R.id.tv_saturation)
    TextView tv_saturation;
    @InjectView(R.id.ll_right_result)
    View ll_right_result;
    @InjectView(R.id.tv_test_date)
    TextView tv_test_date;
    @InjectView(R.id.tv_no_result)
    TextView tv_no_result;
    @InjectView(R.id.test_score)
    TextView test_score;//测试得分
    public PullToRefreshLayout mPullToRefreshLayout;
}
