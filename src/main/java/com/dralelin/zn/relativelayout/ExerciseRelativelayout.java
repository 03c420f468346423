/*
 * Wraps the exercise_relativelayout layout in a RelativeLayout and sizes the inflated content at
 * fixed values passed through DensityUtils.dipTopx.
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class ExerciseRelativelayout extends RelativeLayout{
    private RelativeLayout relativeLayout;
    public ExerciseRelativelayout(Context context) {
        super(context);
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        // With a null parent, the layout's own root size attributes are not applied, so the size
        // is set in code below.
        relativeLayout=(RelativeLayout)layoutInflater.inflate(R.layout.exercise_relativelayout, null);

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DensityUtils.dipTopx(context, 340), DensityUtils.dipTopx(context,90));
        relativeLayout.setLayoutParams(params);
        addView(relativeLayout);
    }
}
