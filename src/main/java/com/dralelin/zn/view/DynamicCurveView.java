/*
 * Draws a line graph of Y samples across a view of fixed size. init reads the raw layout_width and
 * layout_height attribute strings, so both must be numeric dip values such as "200dip"; they are
 * converted to the pixel sizes w and h. Callers set the X step with setDisX and then the samples
 * with setYaxle. onDraw rebuilds the X positions from that step and joins each point to the one
 * before it.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class DynamicCurveView extends View{
    private String heigth;
    private String with;
    private float h;
    private float w;
    private float disX;
    /**
     * Both arrays are replaced whole by getXaxle and setYaxle, so the initial ten slots only
     * matter before the first setYaxle.
     */
    private float[] Xaxle=new float[10];
    private float[] Yaxle=new float[10];
    /**
     * Pixels per sample unit, h/255, so sample 0 sits on the bottom edge and 255 on the top; with
     * h = 510 px a sample of 128 is drawn at y = 510 - 256 = 254.
     */
    private float scale;
    private Paint paint;

    public DynamicCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    public void setDisX(int length){
        // Spreads length samples over the full width; with w = 600 px and length 300, each step is
        // 2 px.
        disX=w/length;
    }

    public float[] getXaxle() {
        // Sized from Yaxle rather than from disX, so the X array always matches the current number
        // of samples.
        Xaxle=new float[Yaxle.length];
        for (int i = 0; i < Yaxle.length; i++) {
            Xaxle[i]=disX*i;
        }
        return Xaxle;
    }

    public void setXaxle(float[] xaxle) {
        Xaxle = xaxle;
    }
    private float dipToPx(float dp) {
        return DensityUtils.dipTopx(getContext(), dp);

    }

    public float[] getYaxle() {
        return Yaxle;
    }

    public void setYaxle(float[] yaxle) {
        Yaxle = yaxle;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layout_height".equals(name)) {
                heigth = attrs.getAttributeValue(i);

            }else if("layout_width".equals((name))){
                with= attrs.getAttributeValue(i);
            }


        }
        h= Float.parseFloat(heigth.replace("dip",""));
        h=DensityUtils.dipTopx(getContext(),h);
        w= Float.parseFloat(with.replace("dip",""));
        w=DensityUtils.dipTopx(getContext(),w);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        paint.setTextSize(dipToPx(3f));
        scale=h/255f;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getXaxle();
        for (int i = 0; i < Xaxle.length; i++) {
            if(i>0){
                // Starts at index 1 and joins each point to the previous one, so fewer than two
                // samples draws nothing; samples are truncated to int before scaling.
                canvas.drawLine((int)Xaxle[i-1],h-(((int)Yaxle[i-1])*scale),(int)Xaxle[i],h-(((int)Yaxle[i])*scale),paint);

            }

        }
    }
}
