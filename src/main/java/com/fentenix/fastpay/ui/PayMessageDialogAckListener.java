package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.core.PayManager;

/**
 * Every button is handled alike, because the button index is ignored.
 */
final class PayMessageDialogAckListener
    implements android.content.DialogInterface.OnClickListener
{

    PayMessageDialogAckListener(VerificationHandler verificationhandler, Message message1)
    {
        owner = verificationhandler;
        message = message1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The screens close first, then the payment is reported as failed.
        owner.activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayFailed();
    }

    final VerificationHandler owner;
    final Message message;
}
