/*
 * Fills each view-bound field of `PedometerActivity` by finding its id in `source` and casting the
 * result. `reset` nulls the same eight fields so the activity stops holding its views.
 */
package com.dralelin.zn.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class PedometerActivity$$ViewInjector {
  /**
   * The finder hides whether `source` is an activity or a view. The quoted field description
   * appears in the error raised when an id is missing. A view of a different type fails the cast
   * with `ClassCastException`.
   */
  public static void inject(ButterKnife.Finder finder,final com.dralelin.zn.view.PedometerActivity target,final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calorie, "field 'calorieTextView'");
    target.calorieTextView = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.heat_score, "field 'heatScoreText'");
    target.heatScoreText = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.abcircle_progressbar, "field 'abCircleProgressBar'");
    target.abCircleProgressBar = (com.dralelin.zn.view.AbCircleProgressBar)view;
    view = finder.findRequiredView(source, R.id.time, "field 'timeTextView'");
    target.timeTextView = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.data, "field 'dateTextView'");
    target.dateTextView = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.temp_score, "field 'pedometerTextView'");
    target.pedometerTextView = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout)view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distanceTextView'");
    target.distanceTextView = (android.widget.TextView)view;
  }
  /**
   * Must list the same fields as `inject`; any field left out keeps its view reference.
   */
  public static void reset(final com.dralelin.zn.view.PedometerActivity target) {
    target.calorieTextView = null;
    target.heatScoreText = null;
    target.abCircleProgressBar = null;
    target.timeTextView = null;
    target.dateTextView = null;
    target.pedometerTextView = null;
    target.mPullToRefreshLayout = null;
    target.distanceTextView = null;
  }
}
