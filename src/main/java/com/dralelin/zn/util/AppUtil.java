package com.dralelin.zn.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dralelin.keepalive.connection.library.DralelinPushUtil;

/**
 * Leaving the app, and the platform and version numbers it reports.
 */
public class AppUtil {

	/**
	 * Closes the given activity and every activity of the app below it in the task.
	 */
	public static void exit(Activity activity) {
		activity.finishAffinity();
	}

	public static int getSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Returns 0 if the package cannot be looked up.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getVersionName(Context context) {
		return DralelinPushUtil.getVersionName(context);
	}
}
