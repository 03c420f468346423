/*
 * Draws a column of text labels spread evenly from the top of the view to its bottom. The labels
 * come from a comma-separated tag attribute at inflation, or from setValues. A pre-draw listener
 * records the measured height, which onDraw divides among the labels. The text size starts at 15
 * dip and can be changed with setTextSize, and the setters return the view for chaining.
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
 * 数字刻度控件
 */
public class GraduationView extends View {

    /**
     * 字体画笔
     */
    Paint fontPaint;

    /**
     * 自定义的刻度数组
     */
    String[] values = {

    };

    /**
     * 字体大小
     */
    private float textSize;

    /**
     * 控件高度
     */
    private float h;

    private float w;

    /**
     * 初始化方法
     *
     * @param context
     */
    public GraduationView(Context context) {
        super(context);
        init(null);
    }

    /**
     * 初始化方法
     *
     * @param context
     * @param attrs
     */
    public GraduationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 初始化方法
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public GraduationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 初始化控件参数
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        // 从tag属性读取逗号分隔的刻度值
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Only an attribute named tag is read, and if several match, the last one wins. With
            // null attrs, as in code construction, values stays empty and nothing is drawn.
            if ("tag".equals(attrs.getAttributeName(i))) {
                values = attrs.getAttributeValue(i).split(",");
            }
        }
        // 获取控件宽高
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The height is taken on every pre-draw, so it follows layout changes. Returning
                // true lets the draw go ahead.
                h = getMeasuredHeight();
                w = getMeasuredWidth();
                return true;
            }
        });

        fontPaint = new Paint();
        fontPaint.setAntiAlias(true);
        fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(Color.parseColor("#919191"));

        // 默认文字大小为15dip
        textSize = DensityUtils.dipTopx(getContext(), 15.0F);
        fontPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.length == 0) return;

        // 刻度之间的平均高度
        float avgHeight = h / (values.length - 1);

        // 中间的刻度
        for (int i = values.length - 2; i > 0; i--) {
            // Middle labels sit at i times the spacing, with the baseline lowered by a third of
            // the text size. For values 0,50,100 and h 300, the spacing is 150, so 50 is drawn at
            // 150 + textSize/3.
            canvas.drawText(values[i], 0, i * avgHeight + textSize / 3, fontPaint);
        }

        // The first and last labels are pinned inside the view: the top baseline at textSize so
        // the text is not clipped, and the bottom baseline at h minus half the text size.
        canvas.drawText(values[0], 0, textSize, fontPaint);
        canvas.drawText(values[values.length - 1], 0, h - textSize / 2, fontPaint);
    }

    public String[] getValues() {
        return values;
    }

    public GraduationView setValues(String[] values) {
        this.values = values;
        return this;
    }

    public float getTextSize() {
        return textSize;
    }

    public GraduationView setTextSize(float textSize) {
        // The argument is taken in dip and converted before it is applied to the paint, matching
        // the 15 dip default.
        this.textSize = DensityUtils.dipTopx(getContext(), textSize);
        fontPaint.setTextSize(this.textSize);
        return this;
    }


}
