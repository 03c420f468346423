/*
 * Shows the static about screen: it inflates the layout, binds views and adds a back-enabled
 * action bar titled about_us.
 */
package com.dralelin.zn.view;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dralelin.zn.sl.R;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_of_about);
		ButterKnife.inject(this);
		addActionBar(R.string.about_us, R.drawable.actionbar_image, R.drawable.back);
        
	}

}
