/*
 * Shows one user's latest heart and breathing measurement and animates an electrocardiogram trace.
 * onCreate binds the views, reads the user id from the intent and asks DralelinZNController for
 * data. The controller answers through mainHandler, where the message code picks an error toast,
 * the score display or the trace animation. The score is animated on the ring view through its
 * "score" property. The trace grows from left to right as ever longer prefixes of a fixed sample
 * array are fed to DynamicCurveView.
 */
package com.dralelin.zn.view;

import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.BreatheAndHeart;
import com.dralelin.zn.model.Electrocardiogram;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.CommonUtils;
import com.dralelin.zn.util.DateUtil;
import com.dralelin.zn.util.ProgressHUD;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * 心电测量
 *
 * @ClassName: ElectrocardiogramActivity
 */
public class ElectrocardiogramActivity extends BaseActivity {
    /**
     * ButterKnife writes these fields directly, so they must stay non-private, and they are null
     * until inject runs in onCreate.
     */
    @InjectView(R.id.pull_to_refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;
    /**
     * 环绕得分
     */
    @InjectView(R.id.circle_score)
    PaintCircle paintCircle;
    /**
     * 得分颜色控制
     */
    @InjectView(R.id.score)
    TextView score;
    /**
     * 测量时间
     */
    @InjectView(R.id.data)
    TextView data;
    /**
     * 呼吸评分颜色控制
     */
    @InjectView(R.id.elec_score)
    TextView breathTextView;
    /**
     * 心率评分颜色控制
     */
    @InjectView(R.id.temp_score)
    TextView heartRateTextView;
    /**
     * 心电图片
     */
    @InjectView(R.id.elec_iamge)
    ImageView elecImageView;

    /**
     * Built by actionBarclickListen and handed to the base class, which calls it when the action
     * bar item is tapped.
     */
    private BaseActivity.ActionBarCallBack actionBarCallBack;
    private DralelinZNController dralelinZNController;
    private ProgressHUD mProgressHUD;
    private DisplayImageOptions options;
    /**
     * Looked up only when the trace animation starts, not in onCreate.
     */
    private DynamicCurveView curveView;

    private String userId;// 所操作用户的ID

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and can touch views directly.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message, success or failure, first ends the pull-to-refresh spinner.
            mPullToRefreshLayout.setRefreshComplete();
            switch (msg.what) {
                case 1:
                    // Code 1 carries an ErrorInfo whose rtn text is shown as it is.
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    Toast.makeText(ElectrocardiogramActivity.this, errorInfo.getRtn(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    BreatheAndHeart breatheAndHeart = (BreatheAndHeart) msg.obj;
                    // A null or empty ownerId means no measurement exists; the views keep their
                    // layout values and only a toast appears.
                    if (breatheAndHeart.getOwnerId() != null && !breatheAndHeart.getOwnerId().equals("")) {
                        breathTextView.setText(breatheAndHeart.getBreathRate());
                        data.setText(DateUtil.getStringByFormat(breatheAndHeart.getLaunchDateTime(), "yyyy-MM-dd HH:mm"));
                        score.setText(breatheAndHeart.getEcgScore());
                        heartRateTextView.setText(breatheAndHeart.getHeartRate());
                        if (breatheAndHeart.getEcgScore() != null && !breatheAndHeart.getEcgScore().equals("")) {
                            // ObjectAnimator drives PaintCircle through its score setter from 0 up
                            // to the parsed score over two seconds, so the score text must parse
                            // as a float; for example, "86" animates the ring from 0 to 86.
                            ValueAnimator animator = ObjectAnimator.ofFloat(paintCircle, "score", 0.0f, Float.parseFloat(breatheAndHeart.getEcgScore()));
                            animator.setDuration(2000);
                            animator.start();
                        }
                        // Runs even when the score is empty, unlike the ring animation above.
                        setScoreAnimation(score, breatheAndHeart.getEcgScore());
                    } else {
                        Toast.makeText(ElectrocardiogramActivity.this, "没有测量数据！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Electrocardiogram obj = (Electrocardiogram) msg.obj;

                    // Code 3 starts the trace animation, which draws the ElectrocardiogramNum
                    // samples.
                    initAnimation();

                    break;
                // Code -10001 shows the generic error string resource.
                case -10001:
                    Toast.makeText(ElectrocardiogramActivity.this, R.string.error, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, and inject must run before anything reads the view
        // fields.
        this.setContentView(R.layout.heart_rate_activity);
        ButterKnife.inject(this);
        addActionBar(R.string.electrocardiogram_test, R.drawable.actionbar_image, R.drawable.back);
        // Creates the callback first, because setActionBarCallBack below stores whatever the field
        // holds at that moment.
        actionBarclickListen();
        setActionBarCallBack(actionBarCallBack);
        // Reads userId before the controller requests below, which send it.
        getbundle();
        // Results come back as messages to mainHandler.
        dralelinZNController = new DralelinZNController(ElectrocardiogramActivity.this, mainHandler);
        gianBreatheAndHeart();
        gianElecImage();
        initLoaderUserImage();
        setActionBarPullToRefresh(mPullToRefreshLayout);
    }

    /**
     * 自定义返回键的点击事件
     */
    private void actionBarclickListen() {
        actionBarCallBack = new BaseActivity.ActionBarCallBack() {

            @Override
            public void actionBarItemClickListen() {
                ElectrocardiogramActivity.this.finish();
            }
        };

    }

    private void getbundle() {
        // Requires the launching intent to carry extras with an "ownerId" string.
        userId = this.getIntent().getExtras().getString("ownerId");
    }

    /**
     * 获取心率和呼吸测量结果
     */
    private void gianBreatheAndHeart() {
        // Sends the controller's electrocardiogram request for userId; the answer arrives through
        // mainHandler.
        dralelinZNController.gianElectrocardiogram(userId);
    }

    /**
     * 下载心电图片
     */
    private void gianElecImage() {
        dralelinZNController.gianElecImage(userId);
    }

    @Override
    public void onRefreshStarted(View view) {
    }

    /**
     * 图片加载
     */
    private void initLoaderUserImage() {
        // Options for iamgeLoader: images are cached in memory and on disk, subsampled by an
        // integer factor, decoded as RGB_565 at 2 bytes per pixel, and the target is cleared
        // before each load.
        options = new DisplayImageOptions.Builder().showImageOnLoading(0)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * 加载图片获取数据
     *
     * @param url
     * @param image
     */
    private void iamgeLoader(String url, ImageView image) {
        // The relative url is completed by CommonUtils.appendRequesturl before the image is loaded
        // into the view.
        ImageLoader.getInstance().displayImage(CommonUtils.appendRequesturl(url), image, options);
    }

    /**
     * Grows the trace over four seconds: the animated count runs from 0 to the number of samples,
     * and each frame hands the first count samples to the curve view.
     */
    private void initAnimation() {
        curveView = (DynamicCurveView) findViewById(R.id.dc);

        //创建一个值动画对象
        ValueAnimator animator = ValueAnimator.ofInt(0, ElectrocardiogramNum.length);

        //监听事件回调函数
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Number of samples to show in this frame; it starts at 0, which gives an empty
                // array that draws nothing.
                int drop = (Integer) animation.getAnimatedValue();

                // A fresh array is built each frame, because setYaxle keeps the array it is given.
                float[] point = new float[drop];

                for (int i = 0; i < drop; i++) {
                    point[i] = ElectrocardiogramNum[i];
                }

                //2.设置每次位移的长度 dx=W/curveNum  W是曲线长度 curveNum是曲线中点的个数
                curveView.setDisX(ElectrocardiogramNum.length);

                //1.把Y轴坐标集合传递给自定义的view中,从而刷新view
                curveView.setYaxle(point);
                // setYaxle has already invalidated the view, so this call only repeats that
                // request.
                curveView.invalidate();
            }
        });

        //动画的时长
        animator.setDuration(4000);
        //开启动画
        animator.start();

    }

    /**
     * Fixed trace samples, all between 105 and 165, which lies inside the 0 to 255 range the curve
     * view maps to its height; the array length sets the X step, so the full trace spans the width
     * of the view.
     */
    private float[] ElectrocardiogramNum = {132, 132, 130, 131, 129, 128, 127, 127, 128, 125, 127, 127, 126, 127, 128, 126, 127, 128, 126, 127, 128, 127, 127, 128, 127, 127, 128, 127, 127, 128, 127, 127, 128, 127, 128, 128, 128, 129, 131, 131, 129, 130, 128, 128, 128, 127, 127, 128, 127, 128, 128, 127, 127, 128, 129, 140, 135, 153, 134, 105, 123, 126, 128, 125, 126, 128, 126, 127, 128, 127, 127, 128, 128, 128, 129, 128, 128, 130, 130, 129, 130, 132, 130, 130, 131, 128, 128, 126, 127, 128, 125, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 128, 128, 126, 128, 126, 127, 128, 127, 128, 128, 130, 129, 131, 130, 129, 129, 127, 127, 128, 127, 127, 128, 127, 127, 127, 127, 125, 128, 148, 153, 130, 131, 125, 116, 125, 126, 128, 126, 126, 128, 127, 127, 128, 128, 128, 129, 128, 128, 129, 128, 129, 130, 131, 130, 131, 132, 130, 130, 129, 128, 128, 125, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 127, 126, 127, 128, 126, 128, 128, 127, 127, 128, 127, 127, 128, 127, 128, 128, 127, 128, 130, 130, 129, 131, 130, 128, 128, 127, 127, 128, 127, 128, 127, 127, 127, 128, 126, 125, 133, 165, 146, 112, 121, 125, 128, 125, 127, 129, 126, 127, 128, 127, 127, 129, 128, 128, 128, 128, 128, 129, 129, 129, 131, 132, 130, 131, 132, 129, 129, 128, 127, 128, 125, 126, 128, 126, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 128, 127, 128, 128, 127, 128, 128, 127, 127, 128, 128, 128, 130, 130, 129, 130, 128, 128, 128, 127, 127, 127, 127, 127, 127, 127, 128, 128, 124, 133, 134, 162, 141, 108, 121, 126, 129, 125, 126, 128, 126, 127, 128, 127, 127, 128, 128, 128, 128, 128, 128, 129, 129, 129, 130, 132, 131, 128, 132, 128, 129, 126, 127, 128, 126, 127, 128, 126, 127, 128, 126, 127, 127, 126, 127, 128, 126, 127, 128, 126, 128, 128, 127, 127, 128, 127, 127, 128, 127, 128, 128, 129, 129, 131, 130, 129, 130, 128, 127, 127};
}
