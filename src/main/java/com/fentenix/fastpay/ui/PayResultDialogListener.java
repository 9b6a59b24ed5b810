/*
 * Dialog button handler that ends the one-key pay flow on the VerificationHandler's activity and
 * then reports a failure to the pay flow controller. It does this for any button, so the screens
 * close before the failure is reported.
 */
package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;

final class PayResultDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PayResultDialogListener(VerificationHandler handler, BankCardResult result)
    {
        owner = handler;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayFailed();
    }

    final VerificationHandler owner;
    final BankCardResult result;
}
