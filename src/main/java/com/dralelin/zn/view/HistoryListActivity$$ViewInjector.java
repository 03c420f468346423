/*
 * Binds the views of a HistoryListActivity to its fields: inject finds each id through the
 * ButterKnife finder, casts it and stores it, and reset sets the same four fields back to null.
 * v_default is kept as a plain View, so any view class fits that id, while the other three must
 * match their casts.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.listreflash.AbPullListView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class HistoryListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HistoryListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_history, "field 'lv_history'");
    target.lv_history = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.bt_trend, "field 'bt_trend'");
    target.bt_trend = (Button) view;
    view = finder.findRequiredView(source, R.id.v_default, "field 'v_default'");
    target.v_default = view;
  }

  public static void reset(HistoryListActivity target) {
    target.lv_history = null;
    target.mPullToRefreshLayout = null;
    target.bt_trend = null;
    target.v_default = null;
  }
}
