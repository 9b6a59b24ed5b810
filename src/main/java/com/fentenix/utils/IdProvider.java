/*
 * Holds a static device id string in memory that set() replaces, and reads the saved screen
 * orientation from shared preferences.
 */
package com.fentenix.utils;

import android.app.Activity;

import com.fentenix.sdk.main.FenteNix;

/**
 * 设备标识及屏幕方向
 */
public class IdProvider {
	/** 统计服务器给本设备打的标识, "999" 为未打标 */
	private static String acid = "999";

	public static String get() {
		return acid;
	}

	public static void set(String id) {
		acid = id;
	}

	/**
	 * 0 横屏, 1 竖屏, 由FenteNix.init保存在fentenix_config/mark_landscape
	 */
	public static int getScreenOrientation(Activity activity) {
		// Falls back to FenteNix.PORTRAIT when no value has been saved.
		return activity.getSharedPreferences("fentenix_config", Activity.MODE_PRIVATE).getInt("mark_landscape", FenteNix.PORTRAIT);
	}
}
