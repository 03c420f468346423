/*
 * Fills in and clears the nine view fields of OxygenActivity, while the static pull-to-refresh
 * layout is set separately in onCreate.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class OxygenActivity$$ViewInjector {
  /**
   * Each findRequiredView looks up an id in source and fails when the view is missing, with the
   * quoted field name labelling the error. Each result is cast to its field's type, so a view of
   * another class fails at the cast. ll_right_result keeps the plain View type and needs no cast.
   */
  public static void inject(ButterKnife.Finder finder, OxygenActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_pulse_data, "field 'll_pulse_data'");
    target.ll_pulse_data = (OxygenView) view;
    view = finder.findRequiredView(source, R.id.ll_saturation_data, "field 'll_saturation_data'");
    target.ll_saturation_data = (OxygenView) view;
    view = finder.findRequiredView(source, R.id.tv_pulseRate, "field 'tv_pulseRate'");
    target.tv_pulseRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.paint_circle, "field 'paintCircle'");
    target.paintCircle = (PaintCircle) view;
    view = finder.findRequiredView(source, R.id.tv_saturation, "field 'tv_saturation'");
    target.tv_saturation = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right_result, "field 'll_right_result'");
    target.ll_right_result = view;
    view = finder.findRequiredView(source, R.id.tv_test_date, "field 'tv_test_date'");
    target.tv_test_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tv_no_result'");
    target.tv_no_result = (TextView) view;
    view = finder.findRequiredView(source, R.id.test_score, "field 'test_score'");
    target.test_score = (TextView) view;
  }

  /**
   * Sets the same nine fields back to null, so later use of them finds null instead of the
   * previous views.
   */
  public static void reset(OxygenActivity target) {
    target.ll_pulse_data = null;
    target.ll_saturation_data = null;
    target.tv_pulseRate = null;
    target.paintCircle = null;
    target.tv_saturation = null;
    target.ll_right_result = null;
    target.tv_test_date = null;
    target.tv_no_result = null;
    target.test_score = null;
  }
}
