/*
 * Inflates main_relativelayout, adds it as this view's only child, and then binds and fills its
 * grid. The grid is bound through Butter Knife and given a GridViewBaseAdapter over
 * InitDataForGridView.setDataForGridView().
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.adapter.GridViewBaseAdapter;
import com.dralelin.zn.model.InitDataForGridView;
import com.dralelin.zn.sl.R;

public class MainRelativeLayout extends RelativeLayout {
    private RelativeLayout mainRelativeLayout;
    private Context context;

    public MainRelativeLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mainRelativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.main_relativelayout, null);
        addView(mainRelativeLayout);
        init();
    }

    private void init() {
        // Binding must come before setAdapter, because itemGridView is null until
        // ButterKnife.inject fills it from the inflated layout.
        ButterKnife.inject(this, mainRelativeLayout);
        // The grid starts with the same empty tiles as the dashboard's.
        gridViewBaseAdapter = new GridViewBaseAdapter(context, InitDataForGridView.setDataForGridView());
        itemGridView.setAdapter(gridViewBaseAdapter);
    }

    private GridViewBaseAdapter gridViewBaseAdapter;
    @InjectView(R.id.gridview)GridView itemGridView;
}
