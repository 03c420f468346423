/*
 * Draws the pull-to-refresh header as a centred row: a spinner beside a column of two grey text
 * lines. setState picks which of three stored labels the first line shows and makes the spinner
 * visible only while refreshing. setVisibleHeight rewrites the layout height so the owner can grow
 * and shrink the header during a drag. Each label setter stores its text and then calls setState
 * with the current state, so the new text appears at once. mFullHeight sizes the spinner and the
 * text padding, and it is also the threshold the owner compares the visible height against.
 */
package com.dralelin.pull_to_refresh_expanablelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header of {@link PullToRefreshBase}: a spinner while refreshing, a label for the state and
 * the last update time below it. Its height follows the pull.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
	/**
	 * Values for setState. Any other value shows the refreshing label with the spinner hidden.
	 */
	static final int STATE_PULL = 0;
	static final int STATE_RELEASE = 1;
	static final int STATE_REFRESHING = 2;
	/** Height of the header when fully shown, in pixels. */
	final int mFullHeight;
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final TextView mSubLabel;
	/**
	 * Default labels, shown until a caller replaces them through the setters below.
	 */
	private CharSequence mPullLabel = "下拉刷新";
	private CharSequence mReleaseLabel = "松开刷新";
	private CharSequence mRefreshingLabel = "正在刷新...";
	/**
	 * The last state passed to setState, kept so that a label setter can redraw the label of the
	 * current state.
	 */
	private int mState;

	LoadingLayout(Context context) {
		super(context);
		// 60 dip scaled by the screen density and truncated to an int. At density 2.0 this is 120
		// px, which gives a 60 px square spinner and 24 px of left padding on the texts.
		mFullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		addView(mProgress, new LayoutParams(mFullHeight / 2, mFullHeight / 2));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(mFullHeight / 5, 0, 0, 0);
		mLabel = new TextView(context);
		mLabel.setTextColor(Color.GRAY);
		texts.addView(mLabel);
		mSubLabel = new TextView(context);
		mSubLabel.setTextColor(Color.GRAY);
		texts.addView(mSubLabel);
		addView(texts);
		// Starts in the pull state with no sub-label, so the second text line stays GONE until a
		// time is set.
		setState(STATE_PULL);
		setLastUpdatedLabel(null);
	}

	void setState(int state) {
		mState = state;
		mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		mLabel.setText(state == STATE_PULL ? mPullLabel : state == STATE_RELEASE ? mReleaseLabel : mRefreshingLabel);
	}

	/**
	 * Needs layout params of LinearLayout's type to be attached already. Calling setLayoutParams
	 * again is what makes the new height take effect.
	 */
	void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	/**
	 * Returns the height last set on the layout params, not the measured height.
	 */
	int getVisibleHeight() {
		return getLayoutParams().height;
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Reapplies the current state so a label that is already on screen changes immediately.
		setState(mState);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		setState(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		setState(mState);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mProgress.setIndeterminateDrawable(drawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		// A null or empty label hides the line, so it takes up no space.
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}
}
