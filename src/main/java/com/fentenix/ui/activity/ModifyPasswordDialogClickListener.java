package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

final class ModifyPasswordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountModifyPasswordActivity activity;
    final int errorCode;
    final String message;

    ModifyPasswordDialogClickListener(AccountModifyPasswordActivity activity, int i, String s) {
        this.activity = activity;
        errorCode = i;
        message = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0x7e4 and 0x7da end the payment flow with result 3 and clear the callback. The
        // dialog is dismissed for every code.
        if (errorCode == 0x7e4 || errorCode == 0x7da) {
            activity.finishFullPyaHub();
            FenteNix.mPayResultCallback.onPayResult(3, "", message);
            FenteNix.mPayResultCallback = null;
        }
        dialog.dismiss();
    }
}
