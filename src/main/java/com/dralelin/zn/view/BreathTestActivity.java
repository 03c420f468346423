/*
 * Shows the latest breath-rate reading and score for one owner, whose id arrives in the launching
 * intent as the ownerId extra. onCreate inflates the layout, binds the views and wires the action
 * bar so its item closes the screen, then asks the controller for the data. The controller answers
 * through mainHandler. Message 2 carries the reading: it fills the date, rate and score views,
 * animates the score circle and writes the rate into one of three range views. Messages 1 and
 * -10001 show an error toast.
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

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.BreatheAndHeart;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class BreathTestActivity extends BaseActivity {

    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.data)
    TextView data;
    @InjectView(R.id.circle_score)
    PaintCircle paintCircle;
    @InjectView(R.id.green_image)
    TextView greenTextView;
    @InjectView(R.id.yellow_image)
    TextView yellowTextView;
    @InjectView(R.id.red_image)
    TextView redTextView;
    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.temp_score)
    TextView breathTextView;


    private DralelinZNController dralelinZNController;
    private String userId;
    private ActionBarCallBack actionBarCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breath_rate_activity);
        ButterKnife.inject(this);
        addActionBar(R.string.respiratory_rate_test, R.drawable.actionbar_image, R.drawable.back);
        // This has to run before setActionBarCallBack, which receives the field it assigns; the
        // callback finishes the activity.
        actionBarclickListen();
        setActionBarCallBack(actionBarCallBack);
        // userId must be read before the request below, which sends it.
        getbundle();
        // mainHandler is a field initializer, so it already exists at this point; the controller
        // posts its results to it.
        dralelinZNController = new DralelinZNController(this, mainHandler);
        gianBreatheAndHeart();
        setActionBarPullToRefresh(mPullToRefreshLayout);
    }

    /**
     * Actionbar点击返回事件
     */
    private void actionBarclickListen() {
        actionBarCallBack = new ActionBarCallBack() {
            @Override
            public void actionBarItemClickListen() {
                BreathTestActivity.this.finish();
            }
        };
    }

    @Override
    public void onRefreshStarted(View view) {
    }

    private void getbundle() {
        // The launching intent must carry extras, because getExtras() returns null otherwise.
        userId = getIntent().getExtras().getString("ownerId");
    }

    /**
     * 获得从网络获得的心率和呼吸信息
     */
    private void gianBreatheAndHeart() {
        dralelinZNController.gianBreatheAndHeart(userId);
    }

    /**
     * 更新显示版块
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh indicator is ended first so that it stops for every message, including
            // codes not handled below.
            mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case 2:
                    BreatheAndHeart breatheAndHeart = (BreatheAndHeart) msg.obj;
                    // A reading with a null or empty ownerId counts as no data: a toast is shown
                    // and none of the views change.
                    if (breatheAndHeart.getOwnerId() == null || breatheAndHeart.getOwnerId().equals("")) {
                        Toast.makeText(BreathTestActivity.this, "没有检测数据！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    breathTextView.setText(breatheAndHeart.getBreathRate());
                    data.setText(DateUtil.getStringByFormat(breatheAndHeart.getLaunchDateTime(), "yyyy-MM-dd HH:mm"));
                    score.setText(breatheAndHeart.getEcgScore());
                    // Animates the circle's score property from 0 to the parsed score over 2
                    // seconds. An empty score skips the animation, while non-numeric text throws.
                    if (breatheAndHeart.getEcgScore() != null && !breatheAndHeart.getEcgScore().equals("")) {
                        ValueAnimator animator = ObjectAnimator.ofFloat(paintCircle, "score", 0,
                                Float.parseFloat(breatheAndHeart.getEcgScore()));
                        animator.setDuration(2000);
                        animator.start();
                    }
                    setScoreAnimation(score, breatheAndHeart.getEcgScore());
                    checkScore(breatheAndHeart.getBreathRate());
                    break;
                case 1:
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    Toast.makeText(BreathTestActivity.this, errorInfo.getRtn(), Toast.LENGTH_SHORT).show();
                    break;
                case -10001:
                    Toast.makeText(BreathTestActivity.this,R.string.error,Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 检测检测值判断所属的区间
     *
     * @param score
     */
    private void checkScore(String score) {
        String unit = this.getResources().getString(R.string.unit);
        if (score == null || score.equals(""))
            return;
        // Throws NumberFormatException for non-numeric text; a decimal rate is shown as given.
        float btScore = Float.parseFloat(score);
        // Each reading writes only one of the three views, and the other two keep their earlier
        // text. Examples: 12 and 36 go red, 20 goes green, 14.5 and 30 go yellow; 14 and 35
        // themselves are not red.
        if (btScore < 14 || btScore > 35) { // 小于14或大于35为极差
            redTextView.setText(score + unit);
            return;
        }
        // Above 15 and below 25 is green; 14 to 15 and 25 to 35 fall through to yellow.
        if (btScore > 15 && btScore < 25) {
            greenTextView.setText(score + unit);
            return;
        }
        yellowTextView.setText(score + unit);
    }

}
