/*
 * Joins the model, the OS release and the screen size in pixels with "|", so a 1080 by 1920 screen
 * ends in "|1080x1920".
 */
package com.fentenix.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息: 机型|系统版本|屏幕宽x高
 */
public class DeviceInfo {
	public static String get(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + dm.widthPixels + "x" + dm.heightPixels;
	}
}
