/*
 * Stand-in for the Baidu map SDK's PolylineOptions (not on any registry here): a line through
 * points.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private int width = 5;
	private int color = 0xFF000000;
	private List<LatLng> points;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Any list is accepted here, even null or one of fewer than two points, and then nothing is
	 * drawn; Baidu's SDK throws IllegalArgumentException for such lists.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (points == null || points.size() < 2)
			return;
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			PointF p = view.toScreen(points.get(i));
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
