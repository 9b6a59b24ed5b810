package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;
import com.fentenix.fastpay.listener.PayStepListener;

/**
 * Every button of its result dialog is handled alike; the button index is ignored.
 */
final class PayResultDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PayResultDialogListener(VerificationHandler verificationhandler, BankCardResult bankcardresult)
    {
        owner = verificationhandler;
        result = bankcardresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.finishOneKeyPay();
        PayStepListener listener = PayManager.PayFlowController;
        // getError() must be non-null here, because both reads dereference it before the
        // controller is notified.
        int code = result.getError().code;
        String msg = result.getError().message;
        listener.onPayFailed();
    }

    final VerificationHandler owner;
    final BankCardResult result;
}
