/*
 * Stand-in for the Baidu map SDK's CircleOptions (not on any registry here): a filled circle of a
 * radius in metres.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int fillColor;
	private int radius;
	private boolean visible = true;

	/**
	 * This stub accepts a null centre and then only skips drawing; Baidu's SDK throws
	 * IllegalArgumentException for a null circle centre.
	 */
	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public CircleOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public int getRadius() {
		return radius;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (!visible || center == null)
			return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(fillColor);
		PointF p = view.toScreen(center);
		canvas.drawCircle(p.x, p.y, view.toPixels(radius), paint);
	}
}
