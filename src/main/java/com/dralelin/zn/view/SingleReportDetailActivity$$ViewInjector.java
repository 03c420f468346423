/*
 * Binds SingleReportDetailActivity's eleven text views and its pull-to-refresh layout by looking
 * each required id up in the source and casting it to the field's type. reset clears those same
 * twelve fields. The placeholder and the content container are not handled here; the activity
 * finds them with findViewById.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class SingleReportDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.SingleReportDetailActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time, and the
    // quoted field name identifies which one.
    view = finder.findRequiredView(source, R.id.tv_single_detail_time, "field 'tv_single_detail_time'");
    target.tv_single_detail_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tv_data'");
    target.tv_data = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_heart_value, "field 'tv_heart_value'");
    target.tv_heart_value = (android.widget.TextView) view;
    // The tv_breath_* views form the second row that showDetail hides for single-value report
    // types.
    view = finder.findRequiredView(source, R.id.tv_breath_rate, "field 'tv_breath_rate'");
    target.tv_breath_rate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_heart_unit, "field 'tv_heart_unit'");
    target.tv_heart_unit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_breath_value, "field 'tv_breath_value'");
    target.tv_breath_value = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_advise_detail, "field 'tv_advise_detail'");
    target.tv_advise_detail = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_breath_unit, "field 'tv_breath_unit'");
    target.tv_breath_unit = (android.widget.TextView) view;
    // tv_heart_rate is the first row's label, relabelled per report type rather than always
    // reading heart rate.
    view = finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tv_heart_rate'");
    target.tv_heart_rate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctorname, "field 'tv_doctorname'");
    target.tv_doctorname = (android.widget.TextView) view;
    // The same id as the one in SettingActivity's injector, but it is resolved within this source,
    // so each activity binds its own layout.
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPull'");
    target.mPull = (uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout) view;
  }

  /**
   * Mirrors inject field for field, so a view added to one method must also be added to the other.
   */
  public static void reset(com.dralelin.zn.view.SingleReportDetailActivity target) {
    target.tv_single_detail_time = null;
    target.tv_data = null;
    target.tv_heart_value = null;
    target.tv_breath_rate = null;
    target.tv_heart_unit = null;
    target.tv_breath_value = null;
    target.tv_state = null;
    target.tv_advise_detail = null;
    target.tv_breath_unit = null;
    target.tv_heart_rate = null;
    target.tv_doctorname = null;
    target.mPull = null;
  }
}
