/*
 * Binds the ten @InjectView fields of ReportActivity to views found by id through a ButterKnife
 * Finder, and clears them again in reset.
 */
package com.dralelin.zn.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class ReportActivity$$ViewInjector
{
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids makes injection fail
     * with an error naming the field. For that reason every ReportActivity layout must contain all
     * ten ids, including those a report type hides. The casts assume the views have the declared
     * classes.
     */
    public static void inject(ButterKnife.Finder finder, final ReportActivity target, Object source)
    {

        View view;
        view = finder.findRequiredView(source, R.id.highest2, "field 'highest2'");
        target.highest2 = (TextView)view;
        view = finder.findRequiredView(source, R.id.low_heart_rate_text, "field 'low_heart_rate_text'");
        target.low_heart_rate_text = (TextView)view;
        view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
        target.dateTextView = (TextView)view;
        view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshLayout'");
        target.mPullToRefreshLayout = (PullToRefreshLayout)view;
        view = finder.findRequiredView(source, R.id.heart_rate_text, "field 'heart_rate_text'");
        target.heart_rate_text = (TextView)view;
        view = finder.findRequiredView(source, R.id.highest1, "field 'highest1'");
        target.highest1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.graduation, "field 'graduation'");
        target.graduation = (GraduationView)view;
        view = finder.findRequiredView(source, R.id.draw_curve_image, "field 'drawCurve'");
        target.drawCurve = (ReportView)view;
        view = finder.findRequiredView(source, R.id.evaluate_score1, "field 'evaTextView1'");
        target.evaTextView1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.evaluate_score2, "field 'evaTextView2'");
        target.evaTextView2 = (TextView)view;
    }

    /**
     * Sets every bound field back to null, so the activity no longer references the views.
     */
    public static void reset(ReportActivity target)
    {
        target.highest2 = null;
        target.low_heart_rate_text = null;
        target.dateTextView = null;
        target.mPullToRefreshLayout = null;
        target.heart_rate_text = null;
        target.highest1 = null;
        target.graduation = null;
        target.drawCurve = null;
        target.evaTextView1 = null;
        target.evaTextView2 = null;
    }
}
