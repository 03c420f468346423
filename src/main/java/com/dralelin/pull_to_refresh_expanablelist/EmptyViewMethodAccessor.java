/*
 * Declares two setters that each take the view to use as the empty view.
 */
package com.dralelin.pull_to_refresh_expanablelist;

import android.view.View;

/**
 * 此接口不阉用的方法解释：
 * 可用的方法：
 * (1)void setEmptyView(View view);//设置空视图
 */
public interface EmptyViewMethodAccessor {
	public abstract void setEmptyView(View emptyView);
	
	public abstract void setEmptyViewInternal(View emptyView);
}
