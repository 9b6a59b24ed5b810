/*
 * Confirm handler for the low-amount dialog that onTextChanged shows after six digits are typed.
 * It ends the hub and reports result code 3 with empty strings.
 */
package com.fentenix.ui.activity.minipay;

import android.content.DialogInterface;

final class LowAmountInputConfirmListener implements
		DialogInterface.OnClickListener {
	final MiniPayHubActivity activity;

	LowAmountInputConfirmListener(MiniPayHubActivity miniPayHubActivity) {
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
