/*
 * Draws a dial bitmap with two needle bitmaps that turn about a shared pivot, plus a filled wedge
 * spanning the angle between them. init decodes the three bitmaps and registers a pre-draw
 * listener that recomputes the layout from the measured width before every draw. Callers set the
 * two target angles with setLongRotate and setSortRotate, then call reflash repeatedly with a
 * growing angle. reflash moves both needles toward their targets, derives the wedge's start and
 * sweep, and invalidates. onDraw paints the wedge, then the dial and needles on top, shrinking the
 * dial and needles when they do not fit.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

/**
 * 血压表盘
 */
 class BooldPressureView extends View {
    int mWidth;
    int mHeigh;
    int availableWidth = 400;
    int availableHeight = 400;
    Paint mPaint;
    Bitmap mBmpLong;
    Bitmap mBmpShort;
    Bitmap mBmpDial;
    BitmapDrawable bmdLong;
    BitmapDrawable bmdShort;
    BitmapDrawable bmdDial;
    int centerX;
    int centerY;
    int piancha1=10;//长指针中心点的距离
    int piancha2=piancha1+22;//短指针中心点的距离
    int mNeedleWidth;
    int mNeedleHeigh;
    float tempLongRotate = 0;//用于血压条的动画
    float tempSortRotate = 0;//用于血压条的动画
    float longRotate = 0;//血压实际数值
    float sortRotate = 0;//血压实际数值
    /**
     * Wedge start angle and sweep, in drawArc degrees, set by reflash; with fudu 0 the wedge drawn
     * before the first reflash has no area.
     */
    int start=-115;
    float fudu=0;

    public BooldPressureView(Context context) {
        super(context);
        init(context);
    }

    public BooldPressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mBmpLong = BitmapFactory.decodeResource(getResources(), R.drawable.point_long);
        bmdLong = new BitmapDrawable(mBmpLong);
        mBmpShort = BitmapFactory.decodeResource(getResources(), R.drawable.point_sort);
        bmdShort = new BitmapDrawable(mBmpShort);
        mBmpDial = BitmapFactory.decodeResource(getResources(), R.drawable.blood_pressure_bg);
        bmdDial = new BitmapDrawable(mBmpDial);
        mWidth = mBmpDial.getWidth();
        mHeigh = mBmpDial.getHeight();
        // This runs before every draw, so the geometry follows the current measured width;
        // returning true lets the draw go ahead. Height is derived from width: a measured width of
        // 600 px gives availableHeight 312, and the baseline sits 312 px down.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                availableWidth=getMeasuredWidth();
                availableHeight=availableWidth*312/600;
                centerX=availableWidth/2;
                // The baseline is the bottom of the derived height; the dial bitmap is later
                // placed so that its bottom edge lies on it.
                centerY=availableHeight;
                // Replaces the field defaults: needle bases sit on the baseline and the rotation
                // pivot is 13 dp above it.
                piancha1=0;
                piancha2=piancha1+DensityUtils.dipTopx(getContext(), 13);
                return true;
            }
        });
    }

    /**
     * Angle is the animation progress in degrees; once it exceeds both target magnitudes and the
     * needles rest on their targets, nothing is recomputed or redrawn.
     */
    public void reflash(float angle) {
        if((angle>Math.abs(longRotate))&&(angle>Math.abs(sortRotate))&&tempLongRotate==longRotate&&tempSortRotate==sortRotate){
            return;
        }
        // Each needle advances by angle in the direction of its target's sign and is clamped to
        // its target once angle passes that target's magnitude. Example: longRotate 60, sortRotate
        // -30 and angle 40 give tempLongRotate 40 and tempSortRotate -30.
        tempLongRotate =longRotate<0?-angle:angle;
        tempSortRotate = sortRotate<0?-angle:angle;
        if(angle>Math.abs(longRotate)){
            tempLongRotate=longRotate;
        }
        if(angle>Math.abs(sortRotate)){
            tempSortRotate=sortRotate;
        }
        // The wedge runs from the smaller needle angle to the larger; subtracting 90 turns a
        // rotation measured from straight up into drawArc's angle from the positive x axis.
        // Continuing the example: start (int)(-30-90) = -120, fudu 70.
        if(tempLongRotate>tempSortRotate){
            start=(int)(tempSortRotate-90);
            fudu=tempLongRotate-tempSortRotate;
        }else{
            start=(int)(tempLongRotate-90);
            fudu=tempSortRotate-tempLongRotate;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int fanRadius=DensityUtils.dipTopx(getContext(),53);
        // The wedge is drawn first and outside any scaling, so the dial and needles paint over it
        // and its 53 dp radius is never scaled; its bounding square is centred on the needle
        // pivot.
        setFan(canvas, centerX-fanRadius, centerY-piancha2-fanRadius, centerX+fanRadius, centerY-piancha2+fanRadius);
        boolean needRestore = false;
        // The view only ever shrinks, never enlarges, using the smaller of the two ratios about
        // the bottom-centre point so the baseline stays put. Example: a 600x400 dial in 300x156
        // gives min(0.5, 0.39) = 0.39.
        if (availableWidth < mWidth || availableHeight < mHeigh) {
            needRestore = true;
            float scale = Math.min((float) availableWidth / mWidth, (float) availableHeight / mHeigh);
            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
        }
        bmdDial.setBounds((centerX - mWidth / 2), (centerY - mHeigh), (centerX + mWidth / 2), centerY);
        bmdDial.draw(canvas);
        //绘制长指针
        mNeedleWidth = mBmpLong.getWidth();
        mNeedleHeigh = mBmpLong.getHeight();
        // Each needle rotates inside its own save/restore so the second needle's rotation does not
        // stack on the first; both turn about the same pivot.
        canvas.save();
        canvas.rotate(tempLongRotate, centerX, centerY - piancha2);
        bmdLong.setBounds((centerX - mNeedleWidth / 2), (centerY - mNeedleHeigh) - piancha1, (centerX + mNeedleWidth / 2), centerY - piancha1);
        bmdLong.draw(canvas);
        canvas.restore();
        //绘制短指针
        mNeedleWidth = mBmpShort.getWidth();
        mNeedleHeigh = mBmpShort.getHeight();
        canvas.save();
        canvas.rotate(tempSortRotate , centerX, centerY-piancha2);
        bmdShort.setBounds((centerX - mNeedleWidth / 2), (centerY - mNeedleHeigh) -piancha1, (centerX + mNeedleWidth / 2), centerY - piancha1);
        bmdShort.draw(canvas);
        canvas.restore();

        // This pops the scale save; it has to come after both needle restores so the nested saves
        // unwind in order.
        if (needRestore) {
            canvas.restore();
        }
    }

    /**
     * 画个扇形
     *
     * @param canvas
     * @param left   矩形左x
     * @param top    矩形上y
     * @param right  矩形右x
     * @param bottom 矩形低y
     */
    public void setFan(Canvas canvas, float left, float top, float right, float bottom) {
        Paint fanPaint = new Paint();
        fanPaint.setAntiAlias(true);     //设置画笔为抗锯齿
        fanPaint.setColor(Color.parseColor("#fee668"));    //设置画笔颜色
        canvas.drawColor(Color.TRANSPARENT);      //透明背景
        fanPaint.setStrokeWidth((float) 0.0);   //线宽
        fanPaint.setStyle(Paint.Style.FILL);
        RectF oval = new RectF();                         //RectF对象
        oval.left = left;                              //左边
        oval.top = top;                                //上边
        oval.right = right;                            //右边
        oval.bottom = bottom;                          //下边
        // useCenter true closes the arc to the centre, giving a filled pie slice that sweeps fudu
        // degrees clockwise from start.
        canvas.drawArc(oval, start, fudu, true, fanPaint);
    }

    public float getLongRotate() {
        return longRotate;
    }

    public void setLongRotate(float longRotate) {
        this.longRotate = longRotate;
    }

    public float getSortRotate() {
        return sortRotate;
    }

    public void setSortRotate(float sortRotate) {
        this.sortRotate = sortRotate;
    }
}
