/*
 * Stand-in for iFlytek's speech SDK (a vendor's cloud service that no registry serves):
 * only the members the app calls. See SpeechRecognizer.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	/** params: "appid=..." */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
