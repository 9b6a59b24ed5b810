/*
 * Dialog button handler that ends the one-key pay flow on the handler's activity and reports a
 * failure to the pay flow controller, whichever button is pressed.
 */
package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.core.PayManager;

final class PayMessageDialogListener implements DialogInterface.OnClickListener
{

    PayMessageDialogListener(VerificationHandler handler, Message message)
    {
        owner = handler;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The pay screens close before the controller hears that the payment failed.
        owner.activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayFailed();
    }

    final VerificationHandler owner;
    final Message message;
}
