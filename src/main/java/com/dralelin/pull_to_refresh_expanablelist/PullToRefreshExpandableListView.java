/*
 * Provides an ExpandableListView as the refreshable view of PullToRefreshBase and forwards the
 * adapter and the scroll listener straight to that list.
 */
package com.dralelin.pull_to_refresh_expanablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context) {
		// Runs from inside the super constructor, before any field of this subclass is
		// initialised, so it must not depend on such fields.
		return new InternalExpandableListView(context);
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	class InternalExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

		public InternalExpandableListView(Context context) {
			super(context);
		}

		/**
		 * Gives callers of the EmptyViewMethodAccessor interface a way to reach the list's own
		 * setEmptyView.
		 */
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
