/*
 * Cancel-button handler for the payment hub: it closes the dialog, reports result code 2 with an
 * empty second argument and the message "取消支付" through the shared callback, then calls
 * finishFullPyaHub.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

import com.fentenix.interfaces.callback.CallbackUtil;

/**
 * 支付取消按钮监听
 */
final class PayHubCancelDialogListener implements DialogInterface.OnClickListener {

    final PayHubActivity activity;

    PayHubCancelDialogListener(PayHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        CallbackUtil.getCallback().onPayResult(
                2,
                "",
                "取消支付");
        activity.finishFullPyaHub();
    }

}
