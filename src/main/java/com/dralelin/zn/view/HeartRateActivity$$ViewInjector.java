/*
 * Binds the views of a HeartRateActivity to its fields and later clears them. inject looks up each
 * view by layout id through the ButterKnife finder, casts it to the field's type and stores it on
 * the target, and reset sets the same fields back to null. The quoted field names only describe a
 * view the finder cannot find. Two fields are bound to ids with other names: heartRateTextView to
 * temp_score and breathTextView to elec_score.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class HeartRateActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the layout, and each cast fails when the
   * layout holds another view class, so the layout must define all eleven ids with matching types.
   */
  public static void inject(ButterKnife.Finder finder, final HeartRateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.temp_score, "field 'heartRateTextView'");
    target.heartRateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.draw_curve_image, "field 'drawCurveView'");
    target.drawCurveView = (DrawCurve) view;
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) view;
    view = finder.findRequiredView(source, R.id.temp_text, "field 'temp_text'");
    target.temp_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_division_line, "field 'iv_division_line'");
    target.iv_division_line = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_unite, "field 'tv_unite'");
    target.tv_unite = (TextView) view;
    view = finder.findRequiredView(source, R.id.elec_text, "field 'elec_text'");
    target.elec_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.elec_score, "field 'breathTextView'");
    target.breathTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.circle_score, "field 'paintCircle'");
    target.paintCircle = (PaintCircle) view;
    view = finder.findRequiredView(source, R.id.data, "field 'data'");
    target.data = (TextView) view;
  }

  /**
   * Drops every reference that inject set, so the fields must not be used after this until inject
   * runs again.
   */
  public static void reset(HeartRateActivity target) {
    target.heartRateTextView = null;
    target.drawCurveView = null;
    target.score = null;
    target.temp_text = null;
    target.iv_division_line = null;
    target.tv_unite = null;
    target.elec_text = null;
    target.mPullToRefreshLayout = null;
    target.breathTextView = null;
    target.paintCircle = null;
    target.data = null;
  }
}
