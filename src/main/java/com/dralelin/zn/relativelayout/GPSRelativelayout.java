/*
 * Wraps the gps_relativelayout layout in a RelativeLayout and sizes the inflated content at fixed
 * values passed through DensityUtils.dipTopx.
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class GPSRelativelayout extends RelativeLayout{
    private RelativeLayout relativeLayout;
    public GPSRelativelayout(Context context) {
        super(context);
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        // With a null parent, the layout root's own size attributes are dropped, so the params set
        // below decide the size.
        relativeLayout=(RelativeLayout)layoutInflater.inflate(R.layout.gps_relativelayout, null);

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DensityUtils.dipTopx(context, 340), DensityUtils.dipTopx(context,90));
        relativeLayout.setLayoutParams(params);
        addView(relativeLayout);
    }
}
