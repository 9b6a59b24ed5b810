/*
 * Handles the button of the dialog shown when the pay link cannot be opened. It closes the dialog,
 * reports a payment failure with a code chosen by whether the order is a charge, and finishes the
 * payment activity.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.DialogInterface;

final class PayFailDialogListener implements DialogInterface.OnClickListener {
	final WapOrderCallback parent;

	@Override
	public final void onClick(DialogInterface mDialog, int which) {
		mDialog.dismiss();
		mDialog.cancel();
		if (parent.activity.orderBean.isCharge()) {
			WeixinPayHandler.mCallback.onPayFail(parent.activity.orderId,
					-987124, "", null);
		} else {
			WeixinPayHandler.mCallback.onPayFail(parent.activity.orderId,
					-987123, "", null);
		}
		parent.activity.finish();
	}

	PayFailDialogListener(WapOrderCallback wapordercallback) {
		this.parent = wapordercallback;
	}
}
