/*
 * Stand-in for ActionBar-PullToRefresh's HeaderTransformer (the library is on no registry here):
 * shows the busy bar of a PullToRefreshLayout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.view.View;

public class HeaderTransformer {
	private final View mHeaderView;

	public HeaderTransformer(View headerView) {
		mHeaderView = headerView;
	}

	public void showHeaderView() {
		mHeaderView.setVisibility(View.VISIBLE);
	}

	/** A refresh has begun: the bar shows until the layout's setRefreshComplete. */
	public void onRefreshStarted() {
		showHeaderView();
	}
}
