/*
 * Plots up to two series of values as dots joined by lines over a grid of horizontal rules. Each
 * series' value range and the number of rules come from a tag attribute parsed in init. The
 * setters store a series and space its x positions across the width. onDraw recomputes those
 * positions from the measured width each time, draws the grid, then draws each series. Each value
 * is mapped to a y coordinate linearly between its series' min, at the bottom, and its max, at the
 * top.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dralelin.zn.util.DensityUtils;

/**
 * 画心率和体温曲线
 */
public class DrawCurve extends View {
    private Paint gridPaint;
    private Paint firstPaint;
    private Paint secondPaint;
    private String tag;
    /**
     * Each series has its own x positions, which setPointX keeps the same length as its scores, so
     * indexing by score position stays in range.
     */
    private float[] firstScore =null;
    private float[] sencondScore=null;
    private float[] pointX =null;
    private float[] sencondPointX=null;
    /**
     * h and w hold the measured size and are refreshed before every draw; onDraw copies them into
     * viewHeight and viewWidth, which the layout math reads.
     */
    private float h;
    private float w;
    private float firstMax=0;
    private float sencondMax=0;
    private float firstMin=0;
    private float sencondMin=0;
    /**
     * Number of grid rows; onDraw draws lines+1 horizontal rules. Without a tag it stays 4.
     */
    private int lines=4;
    private float viewHeight;
    private float viewWidth;

    public DrawCurve(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DrawCurve(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public float[] getScore() {
        return firstScore;
    }

    public float[] getSencondScore() {
        return sencondScore;
    }

    public void setSencondScore(float[] score) {
        // A null array is ignored and the previous series stays.
        if(score==null)
            return;
        this.sencondScore = score;
        setPointX(1);
        invalidate();
    }

    public void setFirstScore(float[] score) {
        if(score==null)
            return;
        this.firstScore = score;
        setPointX(0);
        invalidate();
    }

    /**
     * 初始化每个数值占屏幕的宽度
     * @param pointType
     */
    private void setPointX( int pointType){
        float distance;//每个数值占屏幕的宽度
        if(pointType==0) {
            // Points start 10 dp from the left and are spaced by (width - 20 dp) / count. Example
            // at density 2 with width 1000 px and 4 values: distance 240, x = 20, 260, 500, 740.
            distance = (viewWidth - DensityUtils.dipTopx(getContext(), 20)) / firstScore.length;
            pointX = new float[firstScore.length];
            for (int i = 0; i < pointX.length; i++) {
                if (i == 0)
                    pointX[i] = DensityUtils.dipTopx(getContext(), 10);
                else
                    pointX[i] = pointX[i - 1] + distance;
            }
        }
        if(pointType==1) {
            distance = (viewWidth - DensityUtils.dipTopx(getContext(), 20)) / sencondScore.length;
            sencondPointX = new float[sencondScore.length];
            for (int i = 0; i < sencondPointX.length; i++) {
                if (i == 0)
                    sencondPointX[i] = DensityUtils.dipTopx(getContext(), 10);
                else
                    sencondPointX[i] = sencondPointX[i - 1] + distance;
            }
        }
    }
    private void init(AttributeSet attrs) {
        // Takes the value of the attribute named tag when the XML sets one.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("tag".equals(attrs.getAttributeName(i))) {
                tag = attrs.getAttributeValue(i);
            }
        }
        gridPaint=new Paint();
        gridPaint.setStrokeWidth(DensityUtils.dipTopx(getContext(),1)); // 设置空心矩形边框宽度
        gridPaint.setColor(Color.parseColor("#c5c5c5"));
        firstPaint = new Paint();
        firstPaint.setAntiAlias(true);
        firstPaint.setStrokeWidth(DensityUtils.dipTopx(getContext(),2));
        firstPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setColor(Color.parseColor("#ff8b8b"));
        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setStrokeWidth(DensityUtils.dipTopx(getContext(), 2));
        secondPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setColor(Color.parseColor("#61CCBA"));
        getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                h= getMeasuredHeight();
                w=getMeasuredWidth();
                return true;
            }
        });

        if(tag!=null){
            // The tag must hold at least five comma-separated numbers: second max, second min,
            // first max, first min, and the number of horizontal rules; fewer parts or non-numbers
            // throw. Example: "40,10,100,50,5" gives 4 rows.
            String strs[] =tag.split(",");
            sencondMax=Float.parseFloat(strs[0]);
            sencondMin=Float.parseFloat(strs[1]);
            firstMax=Float.parseFloat(strs[2]);
            firstMin=Float.parseFloat(strs[3]);
            lines=Integer.parseInt(strs[4]);
            lines=lines-1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight=h;
        viewWidth=w;
        // Scores set before the first draw were placed with width 0: place them on this width.
        if(firstScore!=null) setPointX(0);
        if(sencondScore!=null) setPointX(1);
        //绘制表格
        canvas.drawLine(0,0,0, viewHeight,gridPaint); //左
        canvas.drawLine(viewWidth,0, viewWidth, viewHeight,gridPaint); //右
        float rowHeight=viewHeight/lines;//每格的高度
        for(int i=0;i<=lines;i++){
            canvas.drawLine(0, rowHeight*i,viewWidth, rowHeight*i,gridPaint); // 横线
        }
        // Series 0 is drawn first, so series 1 paints over it where they overlap; each series uses
        // its own max minus min as its range.
        paintLine(canvas,firstScore,pointX,firstPaint,firstMax-firstMin,0);
        paintLine(canvas,sencondScore,sencondPointX,secondPaint,sencondMax-sencondMin,1);
    }

    private void paintLine(Canvas canvas, float[] score ,float[] pointX,Paint paint,float zhongjianzhi,int flag){
        // Nothing is drawn for a series until its scores have been set.
        if(score==null||pointX==null||paint==null)
            return ;
        for(int i=0;i<score.length;i++){
            // Each value gets a 3 dp dot, and from the second value on, a 2 dp line joins it to
            // the previous point.
            canvas.drawCircle(pointX[i], calculateH(score[i], zhongjianzhi, flag), DensityUtils.dipTopx(getContext(), 3),paint);
            if(i>0){
                canvas.drawLine(pointX[i-1], calculateH(score[i-1], zhongjianzhi, flag), pointX[i], calculateH(score[i],zhongjianzhi,flag), paint);
            }
        }
    }
    /**
     * 取得真实的高度
     */
    private float calculateH(float score,float zhongjianzhi,int flag){
        // The mapping is linear, so min lands on the bottom edge and max on the top. Example:
        // viewHeight 400, min 50, range 50 and score 75 give 400 - 25*400/50 = 200; values outside
        // min to max fall off the grid.
        if(flag==0)
            return viewHeight-((score-firstMin) * viewHeight) / (zhongjianzhi);
        else
            return viewHeight-((score-sencondMin) * viewHeight) / (zhongjianzhi);
    }
}
