package com.dralelin.zn.util;

import android.content.Context;

import com.dralelin.zn.DralelinZNApplication;
import com.dralelin.zn.sl.R;

/**
 * Builds request URLs: the host string followed by each path, with no separators added, as
 * DralelinPushUtil.appendRequesturl does with the push host.
 */
public class CommonUtils {

	public static String appendRequesturl(int... stringIds) {
		Context context = DralelinZNApplication.getContext();
		StringBuilder sb = new StringBuilder(context.getString(R.string.host));
		for (int id : stringIds) {
			sb.append(context.getString(id));
		}
		return sb.toString();
	}

	public static String appendRequesturl(String path) {
		return DralelinZNApplication.getContext().getString(R.string.host) + path;
	}
}
