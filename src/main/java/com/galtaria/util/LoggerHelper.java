/*
 * Passes a tag and a message straight to Android's debug log.
 */
package com.galtaria.util;

import android.util.Log;

public class LoggerHelper {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
