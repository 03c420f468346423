/*
 * Shows the latest pulse measurement for one user and animates its score. onCreate binds the
 * views, hides the breath-rate reading with its label, unit and divider, reads the owner id from
 * the starting intent and asks DralelinZNController for the data, passing mainHandler for the
 * reply. mainHandler then ends the pull-to-refresh indicator and either shows an error toast or
 * fills the date, score and pulse texts, the curve and the score circle. The action bar's item
 * closes the screen through actionBarCallBack.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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

public class HeartRateActivity extends BaseActivity {
    @InjectView(R.id.draw_curve_image)
    DrawCurve drawCurveView;
    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;
    private float[] scoreHeart = null;

    @InjectView(R.id.circle_score)
    PaintCircle paintCircle;

    @InjectView(R.id.data)
    TextView data;

    private DralelinZNController dralelinZNController;
    private String userId;
    @InjectView(R.id.temp_text)
    TextView temp_text;
    @InjectView(R.id.iv_division_line)
    ImageView iv_division_line;
    @InjectView(R.id.tv_unite)
    TextView tv_unite;
    @InjectView(R.id.elec_text)
    TextView elec_text;
    @InjectView(R.id.elec_score)
    TextView breathTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electrocardiogram_activity);
        ButterKnife.inject(this);
        addActionBar(R.string.pulse_rate_test, R.drawable.actionbar_image, R.drawable.back);
        temp_text.setText(R.string.pulse1);
        elec_text.setVisibility(View.GONE);
        tv_unite.setVisibility(View.GONE);
        breathTextView.setVisibility(View.GONE);
        iv_division_line.setVisibility(View.GONE);
        actionBarclickListen();
        setActionBarCallBack(actionBarCallBack);
        getbundle();
        dralelinZNController = new DralelinZNController(this, mainHandler);
        gianBreatheAndHeart();
        setActionBarPullToRefresh(mPullToRefreshLayout);
    }

    @Override
    public void onRefreshStarted(View view) {

    }

    @InjectView(R.id.temp_score)
    TextView heartRateTextView;
    /**
     * Receives the controller's reply; what -10001 is a generic failure, 1 carries an ErrorInfo
     * and 2 a BreatheAndHeart. The refresh indicator is cleared first so that it stops whatever
     * the outcome.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case -10001:
                    Toast.makeText(HeartRateActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    Toast.makeText(HeartRateActivity.this, errorInfo.getRtn(), Toast.LENGTH_SHORT).show();

                    break;
                case 2:
                    BreatheAndHeart breatheAndHeart = (BreatheAndHeart) msg.obj;
                    // A null or empty owner id in the reply counts as no measurement, and nothing
                    // on screen changes.
                    if (breatheAndHeart.getOwnerId() == null || breatheAndHeart.getOwnerId().equals("")) {
                        Toast.makeText(HeartRateActivity.this, "没有测量数据！", Toast.LENGTH_SHORT).show();
                    } else {

                        breathTextView.setText(breatheAndHeart.getBreathRate());
                        data.setText(DateUtil.getStringByFormat(breatheAndHeart.getLaunchDateTime(), "yyyy-MM-dd HH:mm"));

                        score.setText(breatheAndHeart.getEcgScore());

                        /**
                         * 脉搏的动脉率
                         */
                        heartRateTextView.setText(breatheAndHeart.getHeartRate());

                        // Copies the string list into a float array for the curve; for example
                        // ["72", "75", "80"] becomes {72f, 75f, 80f}, and an empty list gives an
                        // empty array.
                        scoreHeart = new float[breatheAndHeart.getHeartRateList().size()];
                        int scoreCount = breatheAndHeart.getHeartRateList().size();
                        for (int j = 0; j < scoreCount; j++) {
                            scoreHeart[j] = Float.parseFloat(breatheAndHeart.getHeartRateList().get(j));
                        }
                        drawCurveView.setFirstScore(scoreHeart);
                        // The circle animates only for a non-empty score: ObjectAnimator drives
                        // the circle's score property from 0 to the parsed value over 2000 ms, so
                        // "85" sweeps from 0 to 85 in two seconds.
                        if (breatheAndHeart.getEcgScore() != null && !breatheAndHeart.getEcgScore().equals("")) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(paintCircle
                                    , "score", 0, Float.parseFloat(breatheAndHeart.getEcgScore()));
                            animator.setDuration(2000);
                            animator.start();
                        }
                        setScoreAnimation(score, breatheAndHeart.getEcgScore());
                    }
                    break;
            }
        }
    };


    private void actionBarclickListen() {
        actionBarCallBack = new ActionBarCallBack() {

            @Override
            public void actionBarItemClickListen() {
                finish();
            }
        };
    }

    private ActionBarCallBack actionBarCallBack;

    /**
     * Reads the ownerId extra that the starting intent must carry; it becomes the id for the data
     * request.
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("ownerId");
    }

    private void gianBreatheAndHeart() {
        dralelinZNController.gianBreatheAndHeart(userId);
    }

}
