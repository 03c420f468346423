/*
 * Draws up to three value series as dots joined by lines over a grid, which the user scrolls
 * sideways by touch, with one column highlighted as the selected index. Callers set the red, green
 * and yellow arrays, the min and max scores and the dates. The red array's length sets the point
 * count, so the other arrays and dates need at least that many entries, and -1 in any series marks
 * a missing value. A pre-draw listener records the size, and onDraw derives the column width disX
 * from it. onTouchEvent, setAddFrame and setSubtractFrame all go through scroll, which shifts
 * translateX, clamps it, recomputes the selected index, reports it through IndexCallBack and
 * redraws.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dralelin.zn.util.DensityUtils;

/**
 * 血压，血糖，尿检趋势图，选中点的索引通过接口回调
 */
public class TrendView extends View {

    /**
     * A value of -1 gets no dot, and the connecting line skips over it to the next valid point.
     */
    private float[] redScore = new float[0];// 要画的点
    private float[] greenScore = new float[0];// 要画的点
    private float[] yellowScore = new float[0];// 要画的点

    /**
     * Rebuilt from the scores on every onDraw; -1 carries over for missing values.
     */
    private float[] redCircleY;// 算出的点Y
    private float[] greenCircleY;// 算出的点Y
    private float[] yellowCircleY;// 算出的点Y

    private float[] circleX;// 点X

    /**
     * Together with minScore this maps scores linearly onto the plot: maxScore lands on the top
     * grid line and minScore on the bottom one.
     */
    private float maxScore;// y轴最大值
    private float minScore;// y轴最小值

    /**
     * Field initializers run after View's constructor has stored the context, so getContext()
     * already works here.
     */
    private float radiusLitte = DensityUtils.dipTopx(getContext(), 4);
    private float radiusBig = DensityUtils.dipTopx(getContext(), 10);

    private String[] dates;// 时间段

    private float startX;// 上一次触摸的X坐标
    /**
     * Zero or negative once clamped; a more negative value scrolls toward later indices.
     */
    private float translateX;// 画布水平偏移量

    private float h, w; // 控件的宽高

    /**
     * One fifth of the width left after a 35dp margin, so five columns fit on screen. It is set in
     * onDraw and read by scroll and clamp, so scrolling uses the value from the last frame.
     */
    private float disX;// 点X轴间隔距离

    /**
     * Stays false until the first scroll, so earlier frames skip clamping and translation.
     */
    private boolean dragged = false;

    private int selectTempX;// 选中索引值

    private IndexCallBack indexCallBack;// 索引值接口

    /**
     * The plot height is split into xNum - 1 equal gaps.
     */
    private int xNum = 8;// 横向网格线数量
    ////////////////画点画线////////////////////////
    private Paint paintLine = new Paint();// 画线
    private Paint paintSmallPoint = new Paint();// 小点
    private Paint paintBigPoint = new Paint();// 大点
    private Paint fontPaint = new Paint();// 字体
    private Paint paintCurve = new Paint();// 曲线
    private Paint paintSelectLine = new Paint();// 选中竖线


    /**
     * 通过布局文件加载View时用到
     */
    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCurve.setStrokeWidth(DensityUtils.dipTopx(getContext(),1.5f));//线条宽度
        paintLine.setStrokeWidth(DensityUtils.dipTopx(getContext(),1.0f));//线条宽度
        paintSelectLine.setStrokeWidth(DensityUtils.dipTopx(getContext(),1.2f));//线条宽度
        paintLine.setColor(Color.parseColor("#c5c5c5"));//线条颜色
        paintCurve.setColor(Color.parseColor("#ff8b8b"));//线条颜色
        paintSelectLine.setColor(Color.GRAY);//设置颜色
        paintLine.setAntiAlias(true);//防锯齿
        paintCurve.setAntiAlias(true);//防锯齿
        paintSelectLine.setAntiAlias(true);//防锯齿
        fontPaint.setAntiAlias(true);//防锯齿
        paintLine.setFlags(Paint.ANTI_ALIAS_FLAG);//设置是否使用抗锯齿功能
        paintCurve.setFlags(Paint.ANTI_ALIAS_FLAG);//设置是否使用抗锯齿功能
        fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintLine.setStyle(Paint.Style.FILL);// 设置实心
        paintCurve.setAntiAlias(true);//防锯齿

        paintSmallPoint.setAntiAlias(true);//防锯齿
        paintBigPoint.setAntiAlias(true);//防锯齿
        fontPaint.setAntiAlias(true);//防锯齿
        paintSmallPoint.setFlags(Paint.ANTI_ALIAS_FLAG);//设置是否使用抗锯齿功能
        paintBigPoint.setFlags(Paint.ANTI_ALIAS_FLAG);//设置是否使用抗锯齿功能
        paintSmallPoint.setStyle(Paint.Style.FILL);// 设置实心
        paintBigPoint.setStyle(Paint.Style.FILL);// 设置实心
        fontPaint.setTextSize(dipToPx(20));

        // Copies the measured size into h and w just before each draw, so onDraw lays out for the
        // current size; returning true lets the draw proceed.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                h = getMeasuredHeight();
                w = getMeasuredWidth();
                return true;
            }
        });

    }

    public IndexCallBack getIndexCallBack() {
        return indexCallBack;
    }

    public void setIndexCallBack(IndexCallBack indexCallBack) {
        this.indexCallBack = indexCallBack;
    }

    public float[] getGreenScore() {
        return greenScore;
    }

    public void setGreenScore(float[] greenScore) {
        this.greenScore = greenScore;
    }

    public float[] getYellowScore() {
        return yellowScore;
    }

    public void setYellowScore(float[] yellowScore) {
        this.yellowScore = yellowScore;
    }

    public float[] getRedScore() {
        return redScore;
    }

    public void setRedScore(float[] redScore) {
        // Only this setter requests a redraw, so setting red last makes one redraw show all the
        // changes.
        this.redScore = redScore;
        invalidate();
    }

    public float getMinScore() {
        return minScore;
    }

    public void setMinScore(float minScore) {
        this.minScore = minScore;
    }

    public float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public String[] getDates() {
        return dates;
    }

    public void setDates(String[] dates) {
        this.dates = dates;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With xNum 8 the height minus 45dp is split into 7 gaps, so the lines span 10dp to h -
        // 35dp, the same span getCircleY maps scores onto.
        float disY = (h - dipToPx(45)) / (xNum - 1);// 点Y轴间隔距离
        disX = (w - dipToPx(35)) / 5;
        if (dragged) {
            // Repeated here because disX was just recomputed from the current width.
            clamp();
            canvas.translate(translateX, 0);
        }

        // 绘制横向网格线
        for (int i = 0; i < xNum; i++) {
            // Lines extend by the scrolled distance so they still reach the right edge after the
            // canvas shifts left.
            canvas.drawLine(dipToPx(10), dipToPx(10) + i * disY, w + (translateX < 0 ? -translateX : 0), dipToPx(10) + i * disY, paintLine);
        }

        // 绘制可见区域的纵向网格线
        for (int i = (int) ((translateX < 0 ? -translateX : 0) / disX); i < (translateX < 0 ? -translateX : 0) / disX + 6; i++) {
            canvas.drawLine(dipToPx(10) + i * disX, dipToPx(10), dipToPx(10) + i * disX, h - dipToPx(35), paintLine);
        }

        redCircleY = getCircleY(redScore);
        greenCircleY = getCircleY(greenScore);
        yellowCircleY = getCircleY(yellowScore);
        getCircleX();
        // Example with 10dp = 20px and disX = 100px: translateX 0 gives -20/100 + 1 = 0.8, which
        // is index 0, and translateX -180 gives 160/100 + 1 = 2.6, which is index 2.
        selectTempX = (int) ((-(translateX + dipToPx(10))) / disX + 1);

        // 距上一个有效点的间隔，用于跳过缺失值(-1)连线
        int redGap = 1;
        int greenGap = 1;
        int yellowGap = 1;

        for (int i = 0; i < redScore.length; i++) {
            if (i == selectTempX) {
                if (redCircleY[i] != -1) {
                    paintBigPoint.setColor(Color.parseColor("#ff8b8b"));//线条颜色
                    // Alpha must follow setColor, because setColor replaces the alpha with the
                    // colour's own opaque value.
                    paintBigPoint.setAlpha(100);
                    canvas.drawCircle(circleX[i], redCircleY[i], radiusBig, paintBigPoint);
                }

                if (greenCircleY[i] != -1) {
                    paintBigPoint.setColor(Color.parseColor("#62ccbb"));//线条颜色
                    paintBigPoint.setAlpha(100);
                    canvas.drawCircle(circleX[i], greenCircleY[i], radiusBig, paintBigPoint);

                }

                if (yellowCircleY[i] != -1) {
                    paintBigPoint.setColor(Color.parseColor("#fee668"));//线条颜色
                    paintBigPoint.setAlpha(100);
                    canvas.drawCircle(circleX[i], yellowCircleY[i], radiusBig, paintBigPoint);
                }

                // Sits at the same x as circleX[selectTempX].
                canvas.drawLine(selectTempX * disX + dipToPx(10), dipToPx(10), selectTempX * disX +dipToPx(10), h - dipToPx(35), paintSelectLine);
            }


            // Example for values 5, -1, -1, 7: the gap reaches 3 at index 3, so the line runs
            // straight from index 0 to index 3.
            if (redCircleY[i] != -1) {
                paintSmallPoint.setColor(Color.parseColor("#ff8b8b"));//线条颜色
                canvas.drawCircle(circleX[i], redCircleY[i], radiusLitte, paintSmallPoint);
            } else {
                ++redGap;
            }

            if (greenCircleY[i] != -1) {
                paintSmallPoint.setColor(Color.parseColor("#62ccbb"));//线条颜色
                canvas.drawCircle(circleX[i], greenCircleY[i], radiusLitte, paintSmallPoint);
            } else {
                ++greenGap;
            }

            if (yellowCircleY[i] != -1) {
                paintSmallPoint.setColor(Color.parseColor("#fee668"));//线条颜色
                canvas.drawCircle(circleX[i], yellowCircleY[i], radiusLitte, paintSmallPoint);
            } else {
                ++yellowGap;
            }

            if (i > 0) {
                if (redCircleY[i] != -1) {
                    // If every earlier value was missing, i-redGap falls below 0 and no connecting
                    // line is drawn.
                    if (i - redGap > -1) {
                        paintCurve.setColor(Color.parseColor("#ff8b8b"));//线条颜色
                        canvas.drawLine(circleX[i - redGap], redCircleY[i - redGap], circleX[i], redCircleY[i], paintCurve);
                    }
                    // Reset only at a valid point, so the next line starts from here.
                    redGap = 1;
                }

                if (greenCircleY[i] != -1) {
                    if (i - greenGap > -1) {
                        paintCurve.setColor(Color.parseColor("#62ccbb"));//线条颜色
                        canvas.drawLine(circleX[i - greenGap], greenCircleY[i - greenGap], circleX[i], greenCircleY[i], paintCurve);
                    }
                    greenGap = 1;
                }

                if (yellowCircleY[i] != -1) {
                    if (i - yellowGap > -1) {
                        paintCurve.setColor(Color.parseColor("#fee668"));//线条颜色
                        canvas.drawLine(circleX[i - yellowGap], yellowCircleY[i - yellowGap], circleX[i], yellowCircleY[i], paintCurve);
                    }
                    yellowGap = 1;
                }

                fontPaint.setColor(Color.GRAY);
                // Labels start 10dp left of their dot, below the plot; index 0 gets a label only
                // when it is selected.
                canvas.drawText(dates[i], disX * i, h - dipToPx(15), fontPaint);
            }
            // Drawn after the grey label, so the selected date is painted over it in black.
            if (i == selectTempX) {
                fontPaint.setColor(Color.BLACK);
                canvas.drawText(dates[i], selectTempX * disX, h - dipToPx(15), fontPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float tempX = event.getRawX();
                // This is the change since the previous move event, not since the finger went
                // down.
                scroll(tempX - startX);
                startX = tempX;
        }
        // Returning true claims the gesture, so the later move events arrive here.
        return true;
    }

    /**
     * 定义转换成px的方法
     */
    private float dipToPx(float dip) {
        return DensityUtils.dipTopx(getContext(), dip);
    }

    /**
     * y轴转换算法
     */
    private float[] getCircleY(float[] score) {
        // Loops over redScore.length rather than score.length, so every series must be at least as
        // long as the red one.
        float[] circleY = new float[score.length];
        for (int i = 0; i < redScore.length; i++) {
            if (score[i] == -1) {
                circleY[i] = -1;
            } else {
                // Example with h = 500px, 35dp = 70px, 45dp = 90px and a range of 0 to 100: score
                // 50 gives 500 - 70 - 410 * 0.5 = 225, midway between the top line at 20px and the
                // bottom one at 430px.
                circleY[i] = h - dipToPx(35) - ((h - dipToPx(45)) * (score[i] - minScore) / (maxScore - minScore));
            }
        }
        return circleY;
    }

    /**
     * x轴转换算法
     */
    private float[] getCircleX() {
        // Stored in the field as well as returned, because onDraw reads the field.
        circleX = new float[redScore.length];
        for (int i = 0; i < redScore.length; i++) {
            circleX[i] = disX * i + dipToPx(10);
        }
        return circleX;
    }

    /**
     * Moves the plot by dx, clamped to the valid range, and sends the callback the index that the
     * next frame highlights.
     */
    private void scroll(float dx) {
        this.dragged = true;
        this.translateX = this.translateX + dx;
        clamp();
        selectTempX = (int) ((-(translateX + dipToPx(10))) / disX + 1);
        if (indexCallBack != null) indexCallBack.getIndex(selectTempX);
        invalidate();
    }

    private void clamp() {
        if (translateX > 0) {
            translateX = 0;
        } else if (translateX < -((redScore.length-2) * disX + dipToPx(11))) {
            // With one point or none there is nothing to scroll, so the plot is pinned at 0.
            if(redScore.length<=1){
                translateX =  0;
            }else{
                translateX = -((redScore.length-2) * disX + dipToPx(11));
            }
        }
    }

    /**
     * Scrolls by one column.
     */
    public void setAddFrame() {
        // Uses the same width formula as disX, so the highlight advances one index unless clamp
        // stops it.
        scroll(-(w - dipToPx(35)) / 5);
    }

    public void setSubtractFrame() {
        scroll((w - dipToPx(35)) / 5);
    }

    /**
     * 返回选中的点
     */
    public int getSelectTempX() {
        return selectTempX;
    }

    public int getxNum() {
        return xNum;
    }

    public void setxNum(int xNum) {
        this.xNum = xNum;
    }

    /**
     * 选择哪一点索引接口
     */
    public interface IndexCallBack {
        /**
         * Called after every scroll step, even when clamp leaves the offset unchanged.
         */
        void getIndex(int index);
    }

}
