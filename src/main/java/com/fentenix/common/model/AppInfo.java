/*
 * Holds one app's name, package, version code, install time and an extra value, all as final
 * strings; StatReporter.report stores it under the key "app".
 */
package com.fentenix.common.model;

/**
 * 应用信息统计
 */
public class AppInfo {
	public final String name;
	public final String packageName;
	public final String versionCode;
	public final String installTime;
	public final String extra;

	public AppInfo(String name, String packageName, String versionCode, String installTime, String extra) {
		this.name = name;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.installTime = installTime;
		this.extra = extra;
	}
}
