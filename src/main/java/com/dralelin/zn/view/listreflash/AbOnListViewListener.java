package com.dralelin.zn.view.listreflash;

/**
 * Callbacks of {@link AbPullListView}: a pull down past the header asks for a refresh, a pull up
 * or a scroll to the bottom asks for the next page.
 */
public interface AbOnListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
