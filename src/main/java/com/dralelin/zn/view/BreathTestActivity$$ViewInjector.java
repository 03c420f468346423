/*
 * Binds the eight layout views used by BreathTestActivity to its package-visible fields, and
 * clears them again. inject looks up each id in source through the finder and casts the result to
 * the field's type; reset sets the same eight fields to null so the activity holds no view
 * afterwards.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class BreathTestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.BreathTestActivity target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure; a view of another class fails at the cast.
        view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
        target.mPullToRefreshLayout = (PullToRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.data, "field 'data'");
        target.data = (TextView) view;
        view = finder.findRequiredView(source, R.id.circle_score, "field 'paintCircle'");
        target.paintCircle = (PaintCircle) view;
        view = finder.findRequiredView(source, R.id.green_image, "field 'greenTextView'");
        target.greenTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.yellow_image, "field 'yellowTextView'");
        target.yellowTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.red_image, "field 'redTextView'");
        target.redTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.score, "field 'score'");
        target.score = (TextView) view;
        view = finder.findRequiredView(source, R.id.temp_score, "field 'breathTextView'");
        target.breathTextView = (TextView) view;
    }

    public static void reset(com.dralelin.zn.view.BreathTestActivity target) {
        target.mPullToRefreshLayout = null;
        target.data = null;
        target.paintCircle = null;
        target.greenTextView = null;
        target.yellowTextView = null;
        target.redTextView = null;
        target.score = null;
        target.breathTextView = null;
    }
}
