package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

import java.util.HashMap;

final class SmallAmountValueDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountSmallAmountValueActivty activity;
    final int errorCode;
    final String message;

    SmallAmountValueDialogClickListener(AccountSmallAmountValueActivty activity, int i, String s) {
        this.activity = activity;
        errorCode = i;
        message = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0x7e4 and 0x7da end the payment flow with result 3 and then clear the callback. The
        // dialog is dismissed for every code.
        if (errorCode == 0x7e4 || errorCode == 0x7da) {
            activity.finishFullPyaHub();
            FenteNix.mPayResultCallback.onPayResult(3, "", message);
            FenteNix.mPayResultCallback = null;
            HashMap hashmap = new HashMap();
            hashmap.put("msg", (new StringBuilder()).append(errorCode).toString());
        }
        dialog.dismiss();
    }
}
