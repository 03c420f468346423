/*
 * Draws a grey full ring and, over it, a coloured arc whose sweep is `score` percent of 360°,
 * starting at the top and running clockwise. `init` reads the layout width and height as raw
 * "NNdip" strings and converts them to px. `side` is the smaller of the two, so the ring sits in a
 * square at the top-left of the view. `setScore` stores the value and redraws.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dralelin.zn.util.DensityUtils;

public class PaintCircle extends View {
	private float score;
	private float h, w, side;
	private float degreeStart;
	private float degreeRange;
	private String heigth, with;
	public PaintCircle(Context context) {
		super(context);
	}

	public PaintCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PaintCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("layout_height".equals(attrs.getAttributeName(i))) {
				heigth = attrs.getAttributeValue(i);
			} else if ("layout_width".equals(attrs.getAttributeName(i))) {
				with = attrs.getAttributeValue(i);
			}
		}
		// If either attribute is absent, its string stays null and this line throws
		// `NullPointerException`.
		h = Float.parseFloat(heigth.replace("dip", ""));
		h = DensityUtils.dipTopx(getContext(), h);
		w = Float.parseFloat(with.replace("dip", ""));
		w = DensityUtils.dipTopx(getContext(), w);
		
		if(h >= w){
			side = w;
		}else{
			side = h;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a score of 25 gives a 90° sweep. Scores above 100 give a sweep over 360°, which
		// Android draws as a full circle.
		degreeRange= (float) (score * 1.0 / 100 * 360);
        degreeStart = -90;
		
		float ringWidth = DensityUtils.dipTopx(getContext(), 4);
		float arcWidth = DensityUtils.dipTopx(getContext(), 5);
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 抗锯齿
		paint.setColor(Color.parseColor("#d3d3d3"));
		// 绘制外层圆
		canvas.drawColor(0);
		paint.setStrokeWidth(ringWidth);
		paint.setStyle(Paint.Style.STROKE); // 空心
		RectF oval = new RectF(); // 设置个新的长方形
		// The oval is inset by the arc stroke width on every side, so the stroke, centred on the
		// path, stays inside the side×side box.
		oval.left = arcWidth;
		oval.top = arcWidth;
		oval.right = side - arcWidth;
		oval.bottom = side - arcWidth;
		canvas.drawArc(oval, 0, 360, false, paint);

		
		 
		 Paint arcPaint = new Paint();
		 arcPaint.setAntiAlias(true); //抗锯齿
		 arcPaint.setColor(Color.parseColor("#62ccbb"));                  
		 canvas.drawColor(0);
		 arcPaint.setStrokeWidth(arcWidth);                       
		 arcPaint.setStyle(Paint.Style.STROKE);  //空心
		 RectF arcOval = new RectF();         //设置个新的长方形
		 arcOval.left = arcWidth;
		 arcOval.top = arcWidth;
		 arcOval.right = side - arcWidth;
		 arcOval.bottom = side - arcWidth;
		 // Uses the same oval as the ring, so the arc lies exactly on top of it.
		 canvas.drawArc(arcOval, degreeStart, degreeRange, false, arcPaint); // 第二个参数与第三个参数确定了起始位置与顺时针扫过的角度
		 
		 
	}

	public void setScore(float score) {
		this.score = score;
		invalidate();
	}


	
}
