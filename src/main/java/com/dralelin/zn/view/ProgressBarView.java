package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to progress / MAX: from the left when wider than tall, else from the bottom like a
 * thermometer. Progress is (temperature - 35) * 100, so MAX is 42 degrees.
 */
public class ProgressBarView extends View {
	private static final int MAX = 700;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, MAX));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		paint.setColor(Color.parseColor("#d3d3d3"));
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.parseColor("#62ccbb"));
		if (w >= h)
			canvas.drawRect(0, 0, w * progress / (float) MAX, h, paint);
		else
			canvas.drawRect(0, h - h * progress / (float) MAX, w, h, paint);
	}
}
