package com.dralelin.zn;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application object. It keeps a static instance and the application context for code that
 * has no Context of its own, and the update flag, which is true until the update dialog has been
 * offered once in this run. onCreate only sets up the image loader, because it also runs in the
 * push service's own process.
 */
public class DralelinZNApplication extends Application {

	private static DralelinZNApplication instance;
	private static Context context;

	private boolean update = true;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static DralelinZNApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}
}
