package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

final class CheckPasswordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountCheckPasswordActivity activity;
    final int errorCode;
    final String message;

    CheckPasswordDialogClickListener(AccountCheckPasswordActivity activity, int errorCode, String message) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Codes 2020 and 2010 end the payment flow: result 3 is reported with the dialog
        // message, and the callback is then cleared.
        if (errorCode == activity.RetCode_2020 || errorCode == activity.RetCode_2010) {
            activity.finishFullPyaHub();
            FenteNix.mPayResultCallback.onPayResult(3, "", message);
            FenteNix.mPayResultCallback = null;
        } else if (errorCode == activity.RetCode_351) {
            // 6411 and 99999 reopen the keyboard on the password field for another entry.
            activity.showSoftKeyBoard(activity.passwordInput);
        } else if (errorCode == activity.RetCode_other) {
            activity.showSoftKeyBoard(activity.passwordInput);
        }
        // The dialog is dismissed whatever the code.
        dialog.dismiss();
    }
}
