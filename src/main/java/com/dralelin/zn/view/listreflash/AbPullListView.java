package com.dralelin.zn.view.listreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a refresh header (list position 0) and a load-more footer. Pulling the top of the
 * list down past the header height calls onRefresh; pulling the bottom up, or a scroll that stops at
 * the bottom, calls onLoadMore while loading is enabled. stopRefresh and stopLoadMore return them to
 * idle; a disabled pull shows nothing.
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {
	/** The header grows by the pull distance divided by this. */
	private static final float OFFSET_RATIO = 1.8f;
	private final AbListViewHeader mHeaderView;
	private final AbListViewFooter mFooterView;
	private AbOnListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mLastY = -1;
	/** Distance pulled up at the bottom during the current gesture. */
	private float mPullUp;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new AbListViewHeader(context);
		mFooterView = new AbListViewFooter(context);
		addHeaderView(mHeaderView, null, false);
		addFooterView(mFooterView, null, false);
		mFooterView.hideFooterView();
		setOnScrollListener(this);
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable)
			stopRefresh();
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable)
			mFooterView.hideFooterView();
		else if (mLoading)
			mFooterView.loadingFooterView();
		else
			mFooterView.resetFooterView();
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
		mHeaderView.setVisibleHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (mEnablePullLoad)
			mFooterView.resetFooterView();
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
		mHeaderView.setVisibleHeight(mHeaderView.headerHeight);
		if (mListener != null)
			mListener.onRefresh();
	}

	private void startLoadMore() {
		// Only with rows to follow, and not while a refresh or another load is running.
		if (!mEnablePullLoad || mLoading || mRefreshing
				|| getCount() <= getHeaderViewsCount() + getFooterViewsCount())
			return;
		mLoading = true;
		mFooterView.loadingFooterView();
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				mHeaderView.setState(mHeaderView.getVisibleHeight() >= mHeaderView.headerHeight
						? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1) {
				mPullUp -= deltaY;
			}
			break;
		default:
			mLastY = -1;
			if (!mRefreshing && mHeaderView.getVisibleHeight() > 0) {
				if (mEnablePullRefresh && mHeaderView.getVisibleHeight() >= mHeaderView.headerHeight)
					startRefresh();
				else
					mHeaderView.setVisibleHeight(0);
			}
			if (mPullUp > mHeaderView.headerHeight)
				startLoadMore();
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that settles at the very bottom of a list taller than the screen loads more.
		if (scrollState == SCROLL_STATE_IDLE && !canScrollVertically(1) && canScrollVertically(-1))
			startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
