/*
 * Typed reads and writes over the private shared preferences named fentenix_config; each put
 * commits synchronously, so it blocks until the value is written.
 */
package com.fentenix.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地配置
 */
public class PreferencesHelper {
	private final SharedPreferences preferences;

	public PreferencesHelper(Context context) {
		preferences = context.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	public String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	/**
	 * Each put opens and commits its own edit, so several values are written one at a time.
	 */
	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
