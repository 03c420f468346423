/*
 * Declares setters for a loading layout's pull, refreshing and release labels, its last-updated
 * label, its loading drawable and its text typeface; implementers decide how each is shown.
 */
package com.dralelin.pull_to_refresh_expanablelist;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public abstract void setPullLabel(CharSequence pullLabel);
	
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);
	
	public abstract void setReleaseLabel(CharSequence releaseLabel);
	
	public abstract void setLoadingDrawable(Drawable drawable);

	public abstract void setLastUpdatedLabel(CharSequence label);

	public abstract void setTextTypeface(Typeface tf);
}
