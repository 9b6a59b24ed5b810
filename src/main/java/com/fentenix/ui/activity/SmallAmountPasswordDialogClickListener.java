package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

import java.util.HashMap;

final class SmallAmountPasswordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountSmallAmountPasswordActivity activity;
    final int errorCode;
    final String message;

    SmallAmountPasswordDialogClickListener(AccountSmallAmountPasswordActivity activity, int i, String s) {
        this.activity = activity;
        errorCode = i;
        message = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0x7e4 and 0x7da end the payment flow with result 3. Here the callback is left set after
        // reporting.
        if (errorCode == 0x7e4 || errorCode == 0x7da) {
            HashMap hashmap = new HashMap();
            hashmap.put("msg", (new StringBuilder()).append(errorCode).toString());
            activity.finishFullPyaHub();
            FenteNix.mPayResultCallback.onPayResult(3, "", message);
        }
        // The dialog is dismissed for every code.
        dialog.dismiss();
    }
}
