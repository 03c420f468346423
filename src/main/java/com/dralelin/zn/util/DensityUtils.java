package com.dralelin.zn.util;

import android.content.Context;

/**
 * Converts dip to pixels and reports the screen width, both from the display metrics.
 */
public class DensityUtils {

	/**
	 * Rounds to the nearest pixel.
	 */
	public static int dipTopx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Width of the screen in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
