/*
 * Draws one point bitmap at a horizontal offset that stands for either an oxygen-saturation or a
 * pulse-rate reading. The constructor reads the height and side margins from the raw XML attribute
 * strings and works out the usable width `w` in px as screen width minus both margins.
 * `setSaturation` and `setPulseRate` store a value, set `flag` to pick which reading `onDraw`
 * uses, and trigger a redraw. Each padding method maps its value onto a piecewise-linear 0–600
 * scale, then scales that to `w`.
 */
package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class OxygenView extends View {
	float w = 0;
	float h = 0;
	float layout_marginLeft = 0;
	float layout_marginRight = 0;
	Bitmap pointBitmap;
	int flag = 0;
 
	float pulseRate;
	float saturation;

	public OxygenView(Context context, AttributeSet attrs) {
		super(context, attrs);

		pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_bg);

		// Attributes are parsed as raw strings with "dip" stripped, so a value such as a resource
		// reference throws `NumberFormatException`. `h` is converted to px here, while the margins
		// stay in dip until the width step below.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("layout_height".equals(attrs.getAttributeName(i)))
				h = DensityUtils.dipTopx(getContext(),
						Float.parseFloat(attrs.getAttributeValue(i)
								.replace("dip", "")));
			if ("layout_marginLeft".equals(attrs.getAttributeName(i)))
				layout_marginLeft = Float.parseFloat(attrs.getAttributeValue(i)
						.replace("dip", ""));
			if ("layout_marginRight".equals(attrs.getAttributeName(i)))
				layout_marginRight = Float.parseFloat(attrs.getAttributeValue(i)
						.replace("dip", ""));
		}

		w = DensityUtils.getScreenWidth(getContext())
				- DensityUtils.dipTopx(getContext(), layout_marginLeft)
				- DensityUtils.dipTopx(getContext(), layout_marginRight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top, width and height of the marker scale with `h`. For example, h = 120 px gives top 4
		// and a 32×16 region.
		drawImage(canvas, pointBitmap, (flag == 0)?getSaturationPadding():getPulseRatePadding(),(int) (h * 4 / 120), (int) (h * 16 * 2 / 120),
				(int) (h * 16.0 / 120), 0, 0);
	}

	/**
	 * Copies a w×h region of the bitmap, starting at (bx, by), to a same-sized rectangle at (x,
	 * y), so no scaling takes place.
	 */
	public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, int w, int h, int bx, int by) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect();// 图片 >>原矩形
		Rect dst = new Rect();// 屏幕 >>目标矩形
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;

		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h ;
		canvas.drawBitmap(bitmap, src, dst, paint);
	}
	
	public void setValue(int flag,float value){
		if(flag==0){
			setSaturation(value);
		}else{
			setPulseRate(value);
		}
	}
	public void setSaturation(float saturation){
		this.saturation = saturation;
		flag = 0;
		invalidate();
	}
	public void setPulseRate(float pulseRate){
		this.pulseRate = pulseRate;
		flag = 1;
		invalidate();
	}
	/**
	 * Three segments: up to 90 gives 14..304, 90–96 gives 306..434, and 96–100 gives 437..581;
	 * anything above 100 stays 0. Example: 95 gives (int)(306 + 106.67) = 412, and with w = 600
	 * the offset is 400.
	 */
	private int getSaturationPadding(){
		double saturationLen = 0;
		if(saturation<=90){
			saturationLen = 14 + 3.2222222222222223*saturation;
		}else if(saturation >90 && saturation<=96){
			saturationLen = (int)(306 + 21.333333333333332*(saturation-90));
		}else if(saturation >96 && saturation<=100){
			saturationLen = (int)(437 + 36.0*(saturation-96));
		}
		
		return (int) ((saturationLen - 12) *w /600);
	}
	/**
	 * Values of 15 or less, or above 300, keep 16. Example: 80 gives (int)(130 + 56.5) = 186; with
	 * w = 1080, (186 − 12) × 1080 / 600 = 313.
	 */
	private int getPulseRatePadding(){
		double pulseRateLen = 16;
		if(pulseRate>15 && pulseRate<=60){
			pulseRateLen=14 + 2.533333333333333*(pulseRate-15);
		}else if(pulseRate>60 && pulseRate<=100){
			pulseRateLen = (int)(130 + 2.825*(pulseRate-60));
		}else if(pulseRate>100 && pulseRate<=300){
			pulseRateLen = (int)(244 + 1.675*(pulseRate-100));
		}
		
		return (int) ((pulseRateLen - 12) *w /600);
	}
	
}
