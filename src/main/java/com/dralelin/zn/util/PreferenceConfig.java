package com.dralelin.zn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved login, kept in the preferences file "dralelin_zn_preferences".
 * The file is opened through the application context on each use, not when the object is made,
 * so an Activity may create it in a field initialiser before it has a base context.
 */
public class PreferenceConfig {

	public static final String PREFERENCE_NAME = "dralelin_zn_preferences";

	private final Context context;

	private PreferenceConfig(Context context) {
		this.context = context;
	}

	public static PreferenceConfig getPreferenceConfig(Context context) {
		return new PreferenceConfig(context);
	}

	private SharedPreferences getPreferences() {
		return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public void setString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
