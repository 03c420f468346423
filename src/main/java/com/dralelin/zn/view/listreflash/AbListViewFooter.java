package com.dralelin.zn.view.listreflash;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dralelin.zn.view.CommonFooterView;

/**
 * Load-more footer of {@link AbPullListView}: the common footer, whose spinner the screens may
 * replace.
 */
public class AbListViewFooter extends CommonFooterView {

	public AbListViewFooter(Context context) {
		super(context);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
