/*
 * Holds a spinner and a tip text in a row whose height starts at zero and is then set by the list
 * through setVisibleHeight as the user pulls. setState only swaps the tip text and whether the
 * spinner shows, so the list sets the height and the state separately.
 */
package com.dralelin.zn.view.listreflash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Refresh header of {@link AbPullListView}. Its visible height follows the pull; the spinner shows
 * only while refreshing.
 */
public class AbListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	private final LinearLayout content;
	private final ProgressBar progressBar;
	private final TextView tipsText;
	/** Height of the header when fully shown, in pixels. */
	final int headerHeight;

	public AbListViewHeader(Context context) {
		super(context);
		// 50dp in pixels, truncated by the cast; at density 2 this is 100px.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		// The spinner is 3/5 of the header height and the text padding is a third of that. At
		// 100px the spinner is 60px and the padding is 20px.
		int size = headerHeight * 3 / 5;
		content.addView(progressBar, new LayoutParams(size, size));
		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		tipsText.setPadding(size / 3, 0, 0, 0);
		content.addView(tipsText);
		// The row starts at height 0, so the header takes no space until the list gives it a
		// height.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState(STATE_NORMAL);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		// Any value other than NORMAL or READY gets the refreshing text.
		tipsText.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_READY ? "松开刷新" : "正在刷新...");
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative heights are clamped to 0. getVisibleHeight reads this same layout param, so it
		// returns the last value set here even before a layout pass.
		lp.height = Math.max(0, height);
		content.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return content.getLayoutParams().height;
	}
}
