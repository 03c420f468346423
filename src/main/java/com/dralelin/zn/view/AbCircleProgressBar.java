/*
 * Draws the ring in a square the size of the view's shorter side, centred in the view. setMax and
 * setProgress only store the value and invalidate, so onDraw works out the arc again from progress
 * and max on every draw.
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

/**
 * A grey ring with a teal arc over it for progress / max, starting at 12 o'clock. Progress above
 * max shows a full ring.
 */
public class AbCircleProgressBar extends View {
	private float max = 100;
	private float progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public AbCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtils.dipTopx(context, 6));
	}

	public void setMax(float max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// drawArc strokes along the oval's edge, half inside and half outside, so the oval is
		// pulled in by half the stroke width to keep the whole ring inside the square; a 12px
		// stroke gives a 6px inset.
		float inset = paint.getStrokeWidth() / 2;
		oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
				(getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
		paint.setColor(Color.parseColor("#d3d3d3"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#62ccbb"));
		// If max is zero or negative, no arc is drawn, which avoids dividing by zero. Otherwise
		// the ratio is clamped to 0..1: progress 150 of 100 gives 1.5, which becomes 1 and a full
		// 360-degree sweep; -5 gives 0.
		float ratio = max > 0 ? Math.max(0, Math.min(progress / max, 1)) : 0;
		// Android measures angles clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
		canvas.drawArc(oval, -90, ratio * 360, false, paint);
	}
}
