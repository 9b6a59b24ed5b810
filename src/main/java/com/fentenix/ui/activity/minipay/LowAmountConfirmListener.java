/*
 * Confirm handler for the low-amount dialog that submitPay shows. It closes the dialog, ends the
 * hub, and reports result code 3 with empty strings.
 */
package com.fentenix.ui.activity.minipay;

import android.content.DialogInterface;

final class LowAmountConfirmListener implements
		DialogInterface.OnClickListener {
	final MiniPayHubActivity activity;

	LowAmountConfirmListener(MiniPayHubActivity miniPayHubActivity) {
		activity = miniPayHubActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finishFullPyaHub();
		activity.payCallback.onPayResult(3,
				"", "");
	}
}
