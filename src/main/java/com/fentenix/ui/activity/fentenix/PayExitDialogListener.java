/*
 * Positive button of the hub's back-press dialog. With comeType 0 it closes the pay hub and
 * reports code 2 with "用户取消" to payCallback. Otherwise it opens PayHubActivity and finishes only
 * the hub.
 */
package com.fentenix.ui.activity.fentenix;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentenix.ui.activity.normalpay.PayHubActivity;

final class PayExitDialogListener implements DialogInterface.OnClickListener {
	final FenteNixHubActivity activity;

	PayExitDialogListener(FenteNixHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();

		if (activity.comeType == 0) {
			activity.finishFullPyaHub();
			activity.payCallback.onPayResult(2, "", "用户取消");
		} else {
			// 进入PayHubActivity切换到支付页面, 然后关闭本页面
			Intent payintent = new Intent();
			payintent.setClass(activity,
					PayHubActivity.class);
			activity.startActivity(payintent);
			activity.finish();
		}
	}
}
