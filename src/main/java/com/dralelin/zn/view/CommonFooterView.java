package com.dralelin.zn.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralelin.zn.util.DensityUtils;

/**
 * List footer with three states: idle (a hint), loading (spinner and text) and hidden (no height).
 * It is given the application context, so its looks are set here, not taken from a theme.
 */
public class CommonFooterView extends LinearLayout {
	private LinearLayout content;
	protected ProgressBar progressBar;
	private TextView textView;

	public CommonFooterView(Context context) {
		super(context);
		int height = DensityUtils.dipTopx(context, 50);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		content.addView(progressBar, new LayoutParams(height * 3 / 5, height * 3 / 5));
		textView = new TextView(context);
		textView.setTextColor(Color.GRAY);
		textView.setPadding(height / 5, 0, 0, 0);
		content.addView(textView);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	public void resetFooterView() {
		content.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
		textView.setText("上拉加载更多");
	}

	public void loadingFooterView() {
		content.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		textView.setText("正在加载...");
	}

	public void hideFooterView() {
		content.setVisibility(GONE);
	}
}
