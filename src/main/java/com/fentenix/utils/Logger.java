/*
 * Writes to Android's log under one fixed tag, with one method per level; String.valueOf turns a
 * null message into the text "null".
 */
package com.fentenix.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {
	private static final String TAG = "FenteNix";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	/**
	 * trace prefixes the message with tag.method, so ("Pay", "start", "ok") logs "Pay.start: ok"
	 * at verbose level.
	 */
	public static void trace(String tag, String method, String msg) {
		Log.v(TAG, tag + "." + method + ": " + msg);
	}
}
