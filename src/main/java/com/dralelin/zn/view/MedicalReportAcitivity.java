/*
 * Shows a report screen with two action bar tabs, each showing a ReportFragment in its own
 * container. A tab's fragment is created the first time that tab is selected, and later selections
 * only switch container visibility. The second tab needs the vip flag saved at login; without it,
 * a vip notice replaces that chart.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.fragment.ReportFragment;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PreferenceConfig;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MedicalReportAcitivity extends BaseActivity implements ActionBar.TabListener {
    /**
     * Slots 0 and 1 hold the fragment for the matching tab. A null slot means that tab's fragment
     * has not been added.
     */
    private Fragment[] fragments = new Fragment[2];
    private String userId;
    @InjectView(R.id.trend_chart1)View trend_chart1;
    @InjectView(R.id.rl_vip)RelativeLayout rl_vip;
    @InjectView(R.id.pull_to_refresh_view)PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.trend_chart0)View trend_chart0;
    private PreferenceConfig cofing;
	private Boolean isVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trend_activity);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        setActionBarPullToRefresh(mPullToRefreshLayout);
        actionBar = addActionBar(R.string.report_title,
                R.drawable.actionbar_image, R.drawable.back);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The order tabs are added in fixes the positions 0 and 1 that onTabSelected tests.
        actionBar.addTab(actionBar.newTab().setText(R.string.single_report)
                .setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.week_report)
                .setTabListener(this));
        cofing = PreferenceConfig.getPreferenceConfig(this);
        // Falls back to false when no login has stored the flag.
        isVip = cofing.getBoolean("vip", false);
    }

    public PullToRefreshLayout getPullToRefreshLayout() {
        return mPullToRefreshLayout;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Each fragment receives the owner id from the launching intent together with its tab
        // position.
        userId = getIntent().getStringExtra("ownerId");
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", userId);
        bundle.putInt("position", tab.getPosition());
        // The vip notice is hidden on every selection and shown again only in the non-vip branch
        // for tab 1.
        rl_vip.setVisibility(View.GONE);
        if (tab.getPosition() == 0 && fragments[0] == null) {
            ReportFragment reportFragment = new ReportFragment();
            fragments[0] = reportFragment;
            fragments[0].setArguments(bundle);
            // commitAllowingStateLoss lets the add proceed even after the activity's state has
            // been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trend_chart0, reportFragment)
                    .commitAllowingStateLoss();
        }

        if (tab.getPosition() == 1 && fragments[1] == null) {
            // A non-vip user never gets a stored fragment, so this branch and the notice run on
            // every selection of tab 1.
            if(isVip){
            ReportFragment reportFragment = new ReportFragment();
            fragments[1] = reportFragment;
            fragments[1].setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trend_chart1, reportFragment)
                    .commitAllowingStateLoss();
            }else{
                rl_vip.setVisibility(View.VISIBLE);
                trend_chart1.setVisibility(View.GONE);
            }
        }

        // INVISIBLE keeps the hidden chart's layout space, while GONE for a non-vip user removes
        // it.
        if (tab.getPosition() == 0) {
            trend_chart0.setVisibility(View.VISIBLE);
            trend_chart1.setVisibility(View.INVISIBLE);
        }

        if (tab.getPosition() == 1) {
            trend_chart0.setVisibility(View.INVISIBLE);
            trend_chart1.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
