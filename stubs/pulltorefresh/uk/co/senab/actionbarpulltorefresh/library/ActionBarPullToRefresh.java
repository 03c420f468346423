/*
 * Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh (the library is on no registry
 * here): hands the listener to a PullToRefreshLayout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	public static SetupWizard from(Activity activity) {
		return new SetupWizard();
	}

	public static class SetupWizard {
		private boolean mAllChildrenArePullable;
		private OnRefreshListener mListener;

		public SetupWizard allChildrenArePullable() {
			mAllChildrenArePullable = true;
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			mListener = listener;
			return this;
		}

		/** May be repeated on the same layout: it replaces the listener and adds nothing twice. */
		public void setup(PullToRefreshLayout layout) {
			layout.setup(mListener, mAllChildrenArePullable);
		}
	}
}
