/*
 * Wraps the health_relativelayout layout in a RelativeLayout and sizes it at 340 by 90 through
 * DensityUtils.dipTopx. It exposes the inflated root and its score TextView as public fields that
 * callers write to.
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class HealthRelayout extends RelativeLayout {

    public RelativeLayout relativeLayoutH;
    public TextView scoreText;

    public HealthRelayout(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        relativeLayoutH = (RelativeLayout) layoutInflater.inflate(R.layout.health_relativelayout, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dipTopx(context, 340), DensityUtils.dipTopx(context, 90));
        relativeLayoutH.setLayoutParams(params);
        addView(relativeLayoutH);

        // The view is searched for inside the inflated layout. If that layout has no health_score
        // view, scoreText stays null.
        scoreText= relativeLayoutH.findViewById(R.id.health_score);
    }
}
