package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Any button ends the one-key flow and reports a cancel rather than a failure.
 */
final class PayCancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PayCancelDialogListener(VerificationHandler verificationhandler)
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
