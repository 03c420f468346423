/*
 * Binds HealthIndexActivity's view fields to their layout views by id and wires the portrait click
 * to setOnClickUserImageListener; inject fills the fields, and reset sets the same fields back to
 * null.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class HealthIndexActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HealthIndexActivity target, Object source) {
    View view;
    // Each lookup passes a description of the field, so a missing id can be reported by name, and
    // each view found is cast to the field's type.
    view = finder.findRequiredView(source, R.id.gridview, "field 'itemGridView'");
    target.itemGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.highest_temperature, "field 'temperature'");
    target.temperature = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_score, "field 'totalScoreText'");
    target.totalScoreText = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_text, "field 'weatherText'");
    target.weatherText = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_image, "field 'weatherImage'");
    target.weatherImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_head_portrait, "field 'userImage' and method 'setOnClickUserImageListener'");
    target.userImage = (ImageView) view;
    // The listener holds the final target, so every click calls back into that same activity
    // instance.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.setOnClickUserImageListener();
      }
    });
  }

  /**
   * Nulls exactly the fields that inject assigned; the click listener on the portrait view is not
   * removed here.
   */
  public static void reset(HealthIndexActivity target) {
    target.itemGridView = null;
    target.mPullToRefreshLayout = null;
    target.userName = null;
    target.temperature = null;
    target.totalScoreText = null;
    target.weatherText = null;
    target.address = null;
    target.weatherImage = null;
    target.userImage = null;
  }
}
