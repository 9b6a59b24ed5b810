/*
 * Handles the button of a tip dialog in AccountSmallAmountValueActivty. It keeps the code and
 * message the dialog was built with, so the click ends the payment flow for RetCode_2020 and
 * RetCode_2010 and otherwise only closes the dialog.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

final class SmallAmountValueDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountSmallAmountValueActivty activity;
    final int errorCode;
    final String message;

    SmallAmountValueDialogClickListener(AccountSmallAmountValueActivty activity, int errorCode, String message) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 2020 and 2010 end the payment flow with result 3 and then clear the callback. The
        // dialog is dismissed for every code.
        if (errorCode == activity.RetCode_2020 || errorCode == activity.RetCode_2010) {
            // finishFullPyaHub runs before the message is reported with result 3.
            activity.finishFullPyaHub();
            FenteNix.mPayResultCallback.onPayResult(3, "", message);
            FenteNix.mPayResultCallback = null;
        }
        dialog.dismiss();
    }
}
