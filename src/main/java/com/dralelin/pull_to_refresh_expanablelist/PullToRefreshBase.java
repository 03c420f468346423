package com.dralelin.pull_to_refresh_expanablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A loading header above a refreshable view. Pulling the view down while it shows its top reveals
 * the header; letting go past the header's height starts a refresh and calls the listener, and
 * onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** The header grows by the pull distance divided by this. */
	private static final float FRICTION = 2.0f;
	private final LoadingLayout mHeaderLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mInitialY;

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Hides the header; safe when no refresh is running. */
	public void onRefreshComplete() {
		if (mRefreshing)
			ReadPrefrenceUtil.saveUpdateTimeState(refreshKey(),
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		mRefreshing = false;
		mHeaderLayout.setState(LoadingLayout.STATE_PULL);
		mHeaderLayout.setVisibleHeight(0);
	}

	private String refreshKey() {
		return getClass().getName() + getId();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return true;
	}

	/** Follows a gesture; true while it is a pull of the header. */
	private boolean trackPull(MotionEvent ev) {
		if (mRefreshing)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mInitialY;
			if (mBeingDragged) {
				int height = (int) (Math.max(0, deltaY) / FRICTION);
				mHeaderLayout.setVisibleHeight(height);
				mHeaderLayout.setState(height >= mHeaderLayout.mFullHeight ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
			} else if (deltaY > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
				mBeingDragged = true;
				mInitialY = ev.getY();
				String time = ReadPrefrenceUtil.getUpdateTimeState(refreshKey());
				mHeaderLayout.setLastUpdatedLabel(time.length() == 0 ? null : "上次更新: " + time);
			}
			break;
		default:
			if (!mBeingDragged)
				break;
			mBeingDragged = false;
			if (mHeaderLayout.getVisibleHeight() >= mHeaderLayout.mFullHeight) {
				mRefreshing = true;
				mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
				mHeaderLayout.setVisibleHeight(mHeaderLayout.mFullHeight);
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh(this);
			} else {
				mHeaderLayout.setVisibleHeight(0);
			}
			return true;
		}
		return mBeingDragged;
	}
}
