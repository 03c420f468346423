/*
 * Binds seven views of the electrocardiogram screen to the activity's fields and clears them
 * again. inject looks up each id through the ButterKnife finder, which fails with the quoted field
 * description if the id is absent, then casts the view to the field's type. reset nulls the same
 * fields.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class ElectrocardiogramActivity$$ViewInjector {
        /**
         * Each id in the layout must be the view class the following cast expects, or the cast
         * throws.
         */
        public static void inject(ButterKnife.Finder finder, final com.dralelin.zn.view.ElectrocardiogramActivity target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.elec_iamge, "field 'elecImageView'");
                target.elecImageView = (ImageView) view;
                view = finder.findRequiredView(source, R.id.circle_score, "field 'paintCircle'");
                target.paintCircle = (PaintCircle) view;
                // temp_score feeds heartRateTextView, and further down elec_score feeds
                // breathTextView, so the field names rather than the ids decide where the values
                // appear.
                view = finder.findRequiredView(source, R.id.temp_score, "field 'heartRateTextView'");
                target.heartRateTextView = (TextView) view;
                view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
                target.mPullToRefreshLayout = (PullToRefreshLayout) view;
                view = finder.findRequiredView(source, R.id.score, "field 'score'");
                target.score = (TextView) view;
                view = finder.findRequiredView(source, R.id.elec_score, "field 'breathTextView'");
                target.breathTextView = (TextView) view;
                view = finder.findRequiredView(source, R.id.data, "field 'data'");
                target.data = (TextView) view;
        }

        /**
         * Must cover every field that inject sets, so that no field keeps a view once the activity
         * lets go of its layout.
         */
        public static void reset(com.dralelin.zn.view.ElectrocardiogramActivity target) {
                target.elecImageView = null;
                target.paintCircle = null;
                target.heartRateTextView = null;
                target.mPullToRefreshLayout = null;
                target.score = null;
                target.breathTextView = null;
                target.data = null;
        }
}
