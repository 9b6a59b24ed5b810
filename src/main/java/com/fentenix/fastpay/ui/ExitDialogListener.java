package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Unlike the other exit listeners, this one reports a failure rather than a cancel.
 */
final class ExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    ExitDialogListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayFailed();
    }

    final InputBankCarMoreInfoActivity activity;
}
