package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Any button ends the one-key flow and reports a cancel rather than a failure.
 */
final class PayCancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PayCancelDialogListener(VerificationHandler handler)
    {
        owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayCancel();
    }

    final VerificationHandler owner;
}
