package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

final class CheckPasswordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountCheckPasswordActivity activity;
    final int errorCode;
    final String message;

    CheckPasswordDialogClickListener(AccountCheckPasswordActivity activity, int i, String s) {
        this.activity = activity;
        errorCode = i;
        message = s;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Codes 0x7e4 and 0x7da end the payment flow: result 3 is reported with the dialog
        // message, and the callback is then cleared.
        if (errorCode == 0x7e4 || errorCode == 0x7da) {
            activity.finishFullPyaHub();
            FenteNix.mPayResultCallback.onPayResult(3, "", message);
            FenteNix.mPayResultCallback = null;
        } else if (errorCode == 0x190b) {
            // 0x190b and 0x1869f reopen the keyboard on the password field for another entry.
            activity.showSoftKeyBoard(activity.passwordInput);
        } else if (errorCode == 0x1869f) {
            activity.showSoftKeyBoard(activity.passwordInput);
        }
        // The dialog is dismissed whatever the code.
        dialog.dismiss();
    }
}
