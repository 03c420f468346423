/*
 * Looks up twelve views in the inflated trend layout by id and stores each one, cast to its
 * field's type, in the matching field of TrendFragment; reset clears those same fields. inject has
 * to run after the layout exists and before any code touches the fields, which is why
 * TrendFragment.onCreateView calls ButterKnife.inject right after inflating.
 */
package com.dralelin.zn.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.GraduationView;
import com.dralelin.zn.view.PaintCircle;
import com.dralelin.zn.view.TrendView;

public class TrendFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is not found in source, and puts the quoted field
   * description in its message. Each cast throws if the layout holds a view of another class, so
   * layout and field types must agree.
   */
  public static void inject(ButterKnife.Finder finder, TrendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_trend1, "field 'bt_trend1'");
    target.bt_trend1 = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_test_item, "field 'll_test_item'");
    target.ll_test_item = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.circle_score, "field 'paintCircle'");
    target.paintCircle = (PaintCircle) view;
    view = finder.findRequiredView(source, R.id.bt_trend2, "field 'bt_trend2'");
    target.bt_trend2 = (Button) view;
    view = finder.findRequiredView(source, R.id.trend_view, "field 'trend_view'");
    target.trend_view = (TrendView) view;
    view = finder.findRequiredView(source, R.id.score, "field 'scoreText'");
    target.scoreText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rigth_next, "field 'rigthNext'");
    target.rigthNext = (ImageView) view;
    view = finder.findRequiredView(source, R.id.under_line, "field 'under_line'");
    target.under_line = view;
    view = finder.findRequiredView(source, R.id.time, "field 'dateText'");
    target.dateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.gradudation_view, "field 'gradudation_view'");
    target.gradudation_view = (GraduationView) view;
    view = finder.findRequiredView(source, R.id.left_next, "field 'leftNext'");
    target.leftNext = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bt_trend3, "field 'bt_trend3'");
    target.bt_trend3 = (TextView) view;
  }

  /**
   * Sets every field that inject fills back to null, so the fragment no longer refers to the
   * views.
   */
  public static void reset(TrendFragment target) {
    target.bt_trend1 = null;
    target.ll_test_item = null;
    target.paintCircle = null;
    target.bt_trend2 = null;
    target.trend_view = null;
    target.scoreText = null;
    target.rigthNext = null;
    target.under_line = null;
    target.dateText = null;
    target.gradudation_view = null;
    target.leftNext = null;
    target.bt_trend3 = null;
  }
}
