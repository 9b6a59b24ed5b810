/*
 * Looks up resource ids by name and type in the app's own package, through one helper that calls
 * getIdentifier, which returns 0 when nothing matches. getString and getColor resolve that id
 * straight away, so for a missing name the framework throws Resources.NotFoundException instead of
 * returning a default.
 */
package com.fentenix.ui.resource;

import android.content.Context;

/**
 * 按名字查找资源(应用包名下)
 */
public class ResourceLookup {

	private static int lookup(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return lookup(context, name, "id");
	}

	public static int getLayout(Context context, String name) {
		return lookup(context, name, "layout");
	}

	public static int getDrawable(Context context, String name) {
		return lookup(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return lookup(context, name, "string");
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	public static int getStyleId(Context context, String name) {
		return lookup(context, name, "style");
	}

	public static int getArrayId(Context context, String name) {
		return lookup(context, name, "array");
	}

	public static int getColorId(Context context, String name) {
		return lookup(context, name, "color");
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getColorId(context, name));
	}
}
