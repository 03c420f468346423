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
 * Load-more footer of {@link AbPullListView}: a hint while idle, a spinner while loading, nothing
 * (zero height) while hidden.
 */
public class AbListViewFooter extends LinearLayout {
	private final LinearLayout content;
	private final ProgressBar progressBar;
	private final TextView tipsText;

	public AbListViewFooter(Context context) {
		super(context);
		int height = (int) (50 * context.getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		content.addView(progressBar, new LayoutParams(height * 3 / 5, height * 3 / 5));
		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		tipsText.setPadding(height / 5, 0, 0, 0);
		content.addView(tipsText);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	public void setLoading(boolean loading) {
		content.setVisibility(View.VISIBLE);
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		tipsText.setText(loading ? "正在加载..." : "上拉加载更多");
	}

	public void hide() {
		content.setVisibility(View.GONE);
	}
}
