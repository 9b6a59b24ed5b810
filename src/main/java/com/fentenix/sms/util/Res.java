/*
 * Looks up style, layout and view ids by resource name in the app's own package. getIdentifier
 * returns 0 when no resource of that name and type exists.
 */
package com.fentenix.sms.util;

import android.content.Context;

/**
 * 按名称查找本应用的资源id
 */
public class Res {

	public static int style(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	public static int layout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
