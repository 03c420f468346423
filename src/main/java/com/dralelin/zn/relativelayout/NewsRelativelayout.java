/*
 * Wraps the news_relativelayout layout in a RelativeLayout. The inflated content gets fixed sizes
 * from DensityUtils.dipTopx of 340 and 90 before it is added.
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DensityUtils;

public class NewsRelativelayout extends RelativeLayout{
    private RelativeLayout relativeLayout;
    public NewsRelativelayout(Context context) {
        super(context);
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        relativeLayout=(RelativeLayout)layoutInflater.inflate(R.layout.news_relativelayout, null);

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DensityUtils.dipTopx(context, 340), DensityUtils.dipTopx(context,90));
        relativeLayout.setLayoutParams(params);
        addView(relativeLayout);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
