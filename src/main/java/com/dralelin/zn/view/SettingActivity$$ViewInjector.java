/*
 * Binds SettingActivity's version row and pull-to-refresh layout by required id from the given
 * source, casting each to its field type; reset nulls both fields so the views are released.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.SettingActivity target, Object source) {
    View view;
    // If the id is missing, the finder reports it using the quoted field description.
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = (com.dralelin.zn.relativelayout.SettingRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout) view;
  }

  public static void reset(com.dralelin.zn.view.SettingActivity target) {
    target.version = null;
    target.mPullToRefreshLayout = null;
  }
}
