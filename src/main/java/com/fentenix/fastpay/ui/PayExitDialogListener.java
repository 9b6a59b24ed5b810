package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Any button closes the one-key screens and reports a cancel, never a failure.
 */
final class PayExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PayExitDialogListener(VerificationHandler verificationhandler)
    {
        owner = verificationhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayCancel();
    }

    final VerificationHandler owner;
}
