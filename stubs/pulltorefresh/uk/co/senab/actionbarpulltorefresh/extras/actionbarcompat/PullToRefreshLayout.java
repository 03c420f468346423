/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (the library is on no registry here):
 * a FrameLayout with a busy bar at its top, shown from getHeaderTransformer().onRefreshStarted()
 * until setRefreshComplete(), that calls its listener when the user pulls its content down at the
 * top. The content keeps the gesture, so a list inside may still refresh on its own.
 */
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.HeaderTransformer;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
	private final ProgressBar mBusyBar;
	private final HeaderTransformer mHeaderTransformer;
	private final int mPullDistance;
	private OnRefreshListener mListener;
	private boolean mPullable;
	/** Set when the current gesture can no longer call the listener. */
	private boolean mPullDone = true;
	private float mDownY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBusyBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mBusyBar.setIndeterminate(true);
		mBusyBar.setVisibility(GONE);
		mHeaderTransformer = new HeaderTransformer(mBusyBar);
		mPullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	/** Used by ActionBarPullToRefresh: the bar is added once, above the content. */
	public void setup(OnRefreshListener listener, boolean allChildrenArePullable) {
		mListener = listener;
		mPullable = allChildrenArePullable;
		if (mBusyBar.getParent() == null)
			addView(mBusyBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public HeaderTransformer getHeaderTransformer() {
		return mHeaderTransformer;
	}

	/** Hides the busy bar; safe when nothing is refreshing. */
	public void setRefreshComplete() {
		mBusyBar.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullDone = !mPullable || canScrollUp(this);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mPullDone && ev.getY() - mDownY > mPullDistance) {
				mPullDone = true;
				if (mListener != null)
					mListener.onRefreshStarted(this);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** True if the view or a view inside it is scrolled away from its top. */
	private static boolean canScrollUp(View view) {
		if (view.canScrollVertically(-1))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (canScrollUp(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}
}
