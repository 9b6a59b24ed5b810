/*
 * Stand-in for the UnionPay plug-in's entry (a vendor's jar that no registry serves), with only
 * the member the app calls: it opens the plug-in's pay screen (stand-in: uppay.PayActivity) for
 * the transaction number, whose answer comes back to the caller's onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** The request code of the plug-in's answer (extra "pay_result": success, fail or cancel). */
	static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
