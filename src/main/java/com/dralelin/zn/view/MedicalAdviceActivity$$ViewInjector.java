/*
 * Binds MedicalAdviceActivity's thirteen views (lists, buttons, labels, the score circle, the
 * scroll view and the pull-to-refresh layout) to views found in a source, and sets each of them
 * back to null in reset. Every lookup is required, so the layout passed in must contain every id
 * or inject fails.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MedicalAdviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.dralelin.zn.view.MedicalAdviceActivity target, Object source) {
    // Each lookup passes a description naming the target member, which ButterKnife uses in its
    // error when the id is absent.
    View view;
    view = finder.findRequiredView(source, R.id.lv_articles, "field 'lv_articles'");
    target.lv_articles = (ListView) view;
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // line1 and no_articles are kept as plain views with no cast, since the activity only changes
    // their visibility.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.formore_button, "field 'formore_button'");
    target.formore_button = (Button) view;
    view = finder.findRequiredView(source, R.id.no_articles, "field 'no_articles'");
    target.no_articles = view;
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
    target .tv_result = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_advice1, "field 'lv_advice1'");
    // The cast needs the layout's view with this id to be an SListView.
    target.lv_advice1 = (com.dralelin.zn.view.SListView) view;
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'tv_advice'");
    target.tv_advice = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.ScrollView_advice, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.paint_circle, "field 'paint_circle'");
    target.paint_circle = (com.dralelin.zn.view.PaintCircle) view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target .tv_score = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_to_report, "field 'btn_report'");
    target.btn_report = (Button) view;
    view = finder.findRequiredView(source, R.id.lv_advice, "field 'lv_advice'");
    target.lv_advice = (ListView) view;
  }

  /**
   * Clears every field that inject assigned, in the same order, so the activity keeps no
   * references to its views.
   */
  public static void reset(com.dralelin.zn.view.MedicalAdviceActivity target) {
    target.lv_articles = null;
    target.line1 = null;
    target.formore_button = null;
    target.no_articles = null;
    target .tv_result = null;
    target.lv_advice1 = null;
    target .tv_advice = null;
    target.mPullToRefreshLayout = null;
    target.scrollView = null;
    target.paint_circle = null;
    target .tv_score = null;
    target.btn_report = null;
    target.lv_advice = null;
  }
}
