/*
 * Stand-in for the Baidu map SDK's MarkerOptions (not on any registry here): an icon standing on
 * a point.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	/**
	 * This stub stores the flag but never reads it, so no marker can be dragged; in Baidu's SDK a
	 * marker set draggable can be dragged.
	 */
	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (position == null)
			return;
		PointF p = view.toScreen(position);
		Bitmap bitmap = icon == null ? null : icon.getBitmap(view.getResources());
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
		} else {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			canvas.drawCircle(p.x, p.y, 8 * view.getResources().getDisplayMetrics().density, paint);
		}
	}
}
