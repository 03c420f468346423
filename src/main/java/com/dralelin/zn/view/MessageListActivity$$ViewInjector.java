/*
 * Fills in and clears MessageListActivity's three view fields. inject looks up each id in source
 * through the finder and casts the result to the field's type, and the quoted field name labels
 * the failure when a required view is absent.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.listreflash.AbPullListView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MessageListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MessageListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_default, "field 'v_default'");
    target.v_default = view;
    view = finder.findRequiredView(source, R.id.lv_history, "field 'lv_msg'");
    target.lv_msg = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
  }

  /**
   * Sets the same three fields back to null.
   */
  public static void reset(MessageListActivity target) {
    target.v_default = null;
    target.lv_msg = null;
    target.mPullToRefreshLayout = null;
  }
}
