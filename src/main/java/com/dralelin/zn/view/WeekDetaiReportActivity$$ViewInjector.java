/*
 * Binds WeekDetaiReportActivity's two views for ButterKnife: the list at lv_detail_report becomes
 * lv_detail and the pull_to_refresh_view layout becomes mPull; reset sets both back to null.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.listreflash.AbPullListView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class WeekDetaiReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WeekDetaiReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_detail_report, "field 'lv_detail'");
    // The cast fails at injection time if the layout declares a different view class for this id.
    target.lv_detail = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPull'");
    target.mPull = (PullToRefreshLayout) view;
  }

  public static void reset(WeekDetaiReportActivity target) {
    target.lv_detail = null;
    target.mPull = null;
  }
}
