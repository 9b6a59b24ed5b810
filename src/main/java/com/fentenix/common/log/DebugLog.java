/*
 * Writes debug-level log lines; String.valueOf turns a null message into the text "null".
 */
package com.fentenix.common.log;

import android.util.Log;

public class DebugLog {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
