/*
 * Binds MedicalReportAcitivity's two chart containers, the vip notice and the pull-to-refresh
 * layout to views found in a source, and nulls them in reset. Each lookup is required, so a layout
 * lacking any of these ids fails at inject.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MedicalReportAcitivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.dralelin.zn.view.MedicalReportAcitivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trend_chart1, "field 'trend_chart1'");
    // The chart containers stay plain views because the activity only changes their visibility.
    target.trend_chart1 = view;
    view = finder.findRequiredView(source, R.id.rl_vip, "field 'rl_vip'");
    target.rl_vip = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.trend_chart0, "field 'trend_chart0'");
    target.trend_chart0 = view;
  }

  public static void reset(com.dralelin.zn.view.MedicalReportAcitivity target) {
    target.trend_chart1 = null;
    target.rl_vip = null;
    target.mPullToRefreshLayout = null;
    target.trend_chart0 = null;
  }
}
