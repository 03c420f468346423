/*
 * Stand-in for the Baidu map SDK's MapView (not on any registry here; no map tiles are drawn): a
 * plain grid with its BaiduMap's overlays, lower zIndex first, in an equirectangular projection
 * around the map's centre at zoom 15 kept within the map's limits.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {
	private static final float ZOOM = 15;
	private static final double METRES_PER_DEGREE = 111320;
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mGridPaint = new Paint();
	private LatLng mCenter;
	private double mMetresPerPixel;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridPaint.setColor(0xFFD8D4CA);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		mMap.clear();
	}

	PointF toScreen(LatLng point) {
		double dx = (point.longitude - mCenter.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(mCenter.latitude));
		double dy = (point.latitude - mCenter.latitude) * METRES_PER_DEGREE;
		return new PointF((float) (getWidth() / 2 + dx / mMetresPerPixel), (float) (getHeight() / 2 - dy / mMetresPerPixel));
	}

	float toPixels(double metres) {
		return (float) (metres / mMetresPerPixel);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		canvas.drawColor(0xFFF2EFE9);
		for (float x = 0; x < getWidth(); x += 64 * density)
			canvas.drawLine(x, 0, x, getHeight(), mGridPaint);
		for (float y = 0; y < getHeight(); y += 64 * density)
			canvas.drawLine(0, y, getWidth(), y, mGridPaint);
		mCenter = mMap.getCenter();
		if (mCenter == null)
			return;
		float zoom = Math.max(mMap.mMinZoom, Math.min(ZOOM, mMap.mMaxZoom));
		// Metres per pixel of a map of 256-dip tiles at this zoom and latitude.
		mMetresPerPixel = 156543.03 * Math.cos(Math.toRadians(mCenter.latitude)) / Math.pow(2, zoom) / density;
		List<OverlayOptions> overlays = new ArrayList<OverlayOptions>(mMap.getOverlays());
		Collections.sort(overlays, new Comparator<OverlayOptions>() {
			@Override
			public int compare(OverlayOptions a, OverlayOptions b) {
				return a.zIndex - b.zIndex;
			}
		});
		for (OverlayOptions overlay : overlays)
			overlay.draw(canvas, this);
	}
}
