/*
 * Wraps a view so animators can move and resize it through getter and setter pairs. The setters
 * write into one RelativeLayout.LayoutParams, sized from the view's current width and height, and
 * then apply it to the view.
 */
package com.dralelin.zn.util;

import android.view.View;
import android.widget.RelativeLayout;

public class ViewAnimation {

	private int left;

	private View v;

	private RelativeLayout.LayoutParams layoutParams;

	public ViewAnimation(View v) {
		this.v = v;
		layoutParams = new RelativeLayout.LayoutParams(v.getWidth(),v.getHeight());
	}

	/**
	 * Only stores the value; it takes effect as the left margin on the next setTop call.
	 */
	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return left;
	}

	public void setTop(int top) {
        layoutParams.setMargins(left,top,0,0);
		v.setLayoutParams(layoutParams);
	}

	public void setWidth(int width) {
		layoutParams.width = width;
		v.setLayoutParams(layoutParams);
	}

	public int getWidth() {
		return v.getLayoutParams().width;
	}
	/**
	 * Only updates the stored params; the view sees the new height when setTop or setWidth next
	 * applies them.
	 */
	public void setHeight(int heigth){
		layoutParams.height = heigth;
	}
	public int getHeight(){
		return v.getLayoutParams().height;
	}

	public int getTop() {
		return v.getTop();
	}

}
