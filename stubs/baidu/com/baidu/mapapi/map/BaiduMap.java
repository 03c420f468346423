/*
 * Stand-in for the Baidu map SDK's BaiduMap (not on any registry here): keeps the overlays added,
 * the centre and the zoom limits, for its MapView to draw.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	private final View mView;
	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private LatLng mCenter;
	float mMaxZoom = 21;
	float mMinZoom = 3;

	BaiduMap(View view) {
		mView = view;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		mMaxZoom = max;
		mMinZoom = min;
		mView.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
		mView.invalidate();
	}

	/** Removes every overlay; the centre stays. */
	public void clear() {
		mOverlays.clear();
		mView.invalidate();
	}

	/** Centres the map on the update's point. */
	public void animateMapStatus(MapStatusUpdate update) {
		mCenter = update.target;
		mView.invalidate();
	}

	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(mOverlays);
	}

	/** Null until the map is first centred. */
	public LatLng getCenter() {
		return mCenter;
	}
}
