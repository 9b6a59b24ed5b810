/*
 * Looks up an installed package through PackageManager with no extra flags, turning the not-found
 * exception into null so callers test for null instead of catching the exception.
 */
package com.galtaria.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	/** 已安装包的信息，未安装时为null */
	public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
		try {
			return pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 已安装包的版本名，未安装时为null */
	public static String getPackageVersionName(PackageManager pm, String packageName) {
		PackageInfo info = getPackageInfo(pm, packageName);
		return info == null ? null : info.versionName;
	}
}
