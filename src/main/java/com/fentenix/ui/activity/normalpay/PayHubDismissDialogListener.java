/*
 * Dialog button handler that only closes its dialog, leaving the payment hub activity and its
 * state untouched.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class PayHubDismissDialogListener implements DialogInterface.OnClickListener {

    final PayHubActivity activity;

    PayHubDismissDialogListener(PayHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

}
