/*
 * Binds TrendActivity's three @InjectView fields from source through the ButterKnife finder. The
 * two chart containers are kept as plain Views, since only their visibility is changed, and reset
 * nulls all three fields.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class TrendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.trend_chart0, "field 'trend_chart0'");
    target.trend_chart0 = view;
    view = finder.findRequiredView(source, R.id.trend_chart1, "field 'trend_chart1'");
    target.trend_chart1 = view;
  }

  public static void reset(TrendActivity target) {
    target.mPullToRefreshLayout = null;
    target.trend_chart0 = null;
    target.trend_chart1 = null;
  }
}
