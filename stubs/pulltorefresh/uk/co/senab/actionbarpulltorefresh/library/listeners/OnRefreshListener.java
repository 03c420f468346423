/*
 * Stand-in for ActionBar-PullToRefresh's OnRefreshListener (the library is on no registry here).
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
	/** The user pulled the content of the layout down at its top. */
	public void onRefreshStarted(View view);
}
