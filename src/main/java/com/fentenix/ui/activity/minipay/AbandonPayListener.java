/*
 * Handles the confirm button of the dialog for giving up a payment. It closes the dialog, then
 * either ends the hub and reports result code 2 with a cancel message to the pay callback, or
 * reopens the full pay hub.
 */
package com.fentenix.ui.activity.minipay;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentenix.ui.activity.normalpay.PayHubActivity;

final class AbandonPayListener implements DialogInterface.OnClickListener {
	final MiniPayHubActivity activity;

	AbandonPayListener(MiniPayHubActivity miniPayHubActivity) {
		activity = miniPayHubActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		// comeType is read from the "COME_TYPE" extra in initData and defaults to 0, so a screen
		// opened without that extra takes the callback path.
		if (activity.comeType == 0) {
			activity.finishFullPyaHub();
			activity.payCallback.onPayResult(2,
					"", "用户取消");
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, PayHubActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
