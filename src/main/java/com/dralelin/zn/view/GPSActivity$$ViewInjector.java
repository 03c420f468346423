/*
 * Binds the four views of GPSActivity's layout to its fields and clears them again. inject looks
 * up each id through the finder and casts the view to the field's type. reset sets the same four
 * fields back to null.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class GPSActivity$$ViewInjector {
  /**
   * findRequiredView gets a field description to use in its error, so a layout without one of
   * these ids fails here instead of leaving that field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.GPSActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_playback, "field 'bt_playback'");
    target.bt_playback = (Button) view;
    view = finder.findRequiredView(source, R.id.bt_monitor, "field 'bt_monitor'");
    target.bt_monitor = (Button) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = (MapView) view;
  }

  public static void reset(com.dralelin.zn.view.GPSActivity target) {
    target.bt_playback = null;
    target.bt_monitor = null;
    target.mPullToRefreshLayout = null;
    target.mMapView = null;
  }
}
