/*
 * Stand-in for the Baidu map SDK's OverlayOptions (not on any registry here): something MapView
 * draws, lower zIndex first.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class OverlayOptions {
	int zIndex;

	abstract void draw(Canvas canvas, MapView view);
}
