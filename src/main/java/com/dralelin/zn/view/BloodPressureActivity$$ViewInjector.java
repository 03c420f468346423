/*
 * Binds each of BloodPressureActivity's eight injected fields to its view by resource id, casting
 * the view to the field's type. findRequiredView reports the quoted field name when the layout
 * lacks that id. A new @InjectView field needs matching lines here and in reset.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class BloodPressureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.BloodPressureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_test_date, "field 'tv_test_date'");
    target.tv_test_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.paint_circle, "field 'paintCircle'");
    target.paintCircle = (com.dralelin.zn.view.PaintCircle) view;
    view = finder.findRequiredView(source, R.id.boold_press, "field 'booldPress'");
    target.booldPress = (com.dralelin.zn.view.BooldPressureView) view;
    view = finder.findRequiredView(source, R.id.tv_diastolic, "field 'tv_diastolic'");
    target.tv_diastolic = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right_result, "field 'll_right_result'");
    // The field is declared as a plain View, so no cast is needed.
    target.ll_right_result = view;
    view = finder.findRequiredView(source, R.id.score, "field 'blood_score'");
    target.blood_score = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shrink, "field 'tv_shrink'");
    target.tv_shrink = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tv_no_result'");
    target.tv_no_result = (TextView) view;
  }

  /**
   * Nulls every bound field so the activity no longer references its views after they are
   * released.
   */
  public static void reset(com.dralelin.zn.view.BloodPressureActivity target) {
    target.tv_test_date = null;
    target.paintCircle = null;
    target.booldPress = null;
    target.tv_diastolic = null;
    target.ll_right_result = null;
    target.blood_score = null;
    target.tv_shrink = null;
    target.tv_no_result = null;
  }
}
