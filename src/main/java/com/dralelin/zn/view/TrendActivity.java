/*
 * Shows week and month trend charts as two action bar tabs. The first time a tab is selected, it
 * creates a TrendFragment with the owner id, the tab position as a string and the intent's type,
 * and adds it to that tab's own container. Each selection then makes that tab's container visible
 * and the other invisible. The Home menu item returns to HealthIndexActivity with CLEAR_TOP.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.fragment.TrendFragment;
import com.dralelin.zn.sl.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class TrendActivity extends BaseActivity implements ActionBar.TabListener,
		OnRefreshListener {

	@InjectView(R.id.pull_to_refresh_view)
	public PullToRefreshLayout mPullToRefreshLayout;
	@InjectView(R.id.trend_chart0)
	View trend_chart0;
	@InjectView(R.id.trend_chart1)
	View trend_chart1;

	/**
	 * Indexed by tab position: 0 holds the week chart and 1 the month chart; a null entry means
	 * that tab's fragment has not been added yet.
	 */
	private Fragment fragments[] = new Fragment[2];
	int flag=0;
	private int mContent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend_activity);
		ButterKnife.inject(this);
		actionBar = addActionBar(R.string.health_grade,
				R.drawable.actionbar_image, R.drawable.back);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adding the first tab to an empty action bar selects it, so onTabSelected runs here and
		// the week chart loads without a tap.
		addTabs();
	}

	private void addTabs() {
		actionBar.addTab(actionBar.newTab().setText(R.string.week_trend_chart)
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.month_trend_chart)
				.setTabListener(this));
	}

	

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Built on every selection but used only when a fragment is created; the position is
		// passed as a string such as "0" or "1".
		Bundle args = new Bundle();
		args.putString("ownerId", getCurrentUserId());
		args.putString("position",tab.getPosition()+"");
		args.putInt("type", getIntent().getIntExtra("type", 0));
		// The null checks ensure each fragment is added only once; commitAllowingStateLoss lets
		// the add go through even after the activity's state has been saved.
		if (tab.getPosition()==0 && fragments[0] == null) {
			TrendFragment fragment =new TrendFragment();
			fragments[0] = fragment;
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.trend_chart0, fragment).commitAllowingStateLoss();
		}
		if (tab.getPosition()==1 && fragments[1] == null) {
			TrendFragment fragment =new TrendFragment();
			fragments[1] = fragment;
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.trend_chart1, fragment).commitAllowingStateLoss();
		}

		// Switching tabs only toggles container visibility; INVISIBLE keeps the hidden chart's
		// layout space and its loaded fragment.
		if (tab.getPosition() == 0) {
			trend_chart0.setVisibility(View.VISIBLE);
			trend_chart1.setVisibility(View.INVISIBLE);
		}
		if (tab.getPosition() == 1) {
			trend_chart0.setVisibility(View.INVISIBLE);
			trend_chart1.setVisibility(View.VISIBLE);
		}
		//两个图表都已加载时切换显示的Fragment
		if(fragments[1]!=null&& fragments[0]!=null&&flag>2){
			if (tab.getPosition() ==0) {
				
				switchContent(fragments[1],fragments[0],tab.getPosition());
				
			}  if (tab.getPosition() == 1) {
				switchContent(fragments[0],fragments[1],tab.getPosition());
				
			}
		}
		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}
	
	
	    
	/**
	 * Acts only when the fragment stored at mContent is not the target. For example, with mContent
	 * 0 and a call with (fragments[0], fragments[1], 1), fragment 0 is hidden, fragment 1 is shown
	 * and mContent becomes 1.
	 */
	public void switchContent(Fragment from, Fragment to,int position) {
		
		
		
			if (fragments[mContent] != to) {
				mContent =position;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.hide(from).show(to).commit();
			}
			
		 
	}

	

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.trend, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent intent = new Intent(TrendActivity.this,
					HealthIndexActivity.class);
			// If HealthIndexActivity is already in the task, CLEAR_TOP closes the activities above
			// it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		
		// The superclass result is returned even after Home is handled.
		return super.onOptionsItemSelected(item);
	}

	
}
