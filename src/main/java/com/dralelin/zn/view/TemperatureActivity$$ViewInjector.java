/*
 * Binds TemperatureActivity's @InjectView fields. inject looks up each id in source through the
 * ButterKnife finder, casts the view to the field's type and assigns it; reset clears them all.
 * The fields are assigned directly from here, so they must not be private.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class TemperatureActivity$$ViewInjector {
  /**
   * Each findRequiredView call receives a description of the field, which ButterKnife uses in its
   * error if the view is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final TemperatureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.temp_score, "field 'tempScore'");
    target.tempScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.data, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.temp_progress, "field 'temp_progressBar'");
    target.temp_progressBar = (ProgressBarView) view;
    view = finder.findRequiredView(source, R.id.circle_score, "field 'paintCircle'");
    target.paintCircle = (PaintCircle) view;
    view = finder.findRequiredView(source, R.id.score, "field 'scoreText'");
    target.scoreText = (TextView) view;
  }

  /**
   * Nulls every bound field, so the activity stops holding references to its views.
   */
  public static void reset(TemperatureActivity target) {
    target.tempScore = null;
    target.mPullToRefreshLayout = null;
    target.date = null;
    target.temp_progressBar = null;
    target.paintCircle = null;
    target.scoreText = null;
  }
}
