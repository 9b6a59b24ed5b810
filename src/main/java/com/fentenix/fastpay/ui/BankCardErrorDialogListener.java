/*
 * Handles a button on a bank card error dialog. It dismisses the dialog, ends the one-key pay flow
 * and reports a cancel to the pay flow controller. It then logs one analytics event, whose code
 * depends on type and on which screen owns the dialog.
 */
package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;
import com.fentenix.utils.Analytics;

final class BankCardErrorDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    BankCardErrorDialogListener(BaseActivity activity, int type)
    {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finishOneKeyPay();
        PayManager.PayFlowController.onPayCancel();
        // Type 0 selects one set of three codes, and any other type value selects the second set.
        // A screen that is neither input activity falls to the last branch of each set.
        if (type == 0)
        {
            if (activity instanceof InputBankCarNoActivity)
            {
                Analytics.onEvent("010004", null);
            } else
            if (activity instanceof InputBankCarMoreInfoActivity)
            {
                Analytics.onEvent("010104", null);
            } else
            {
                Analytics.onEvent("010203", null);
            }
        } else
        if (activity instanceof InputBankCarNoActivity)
        {
            Analytics.onEvent("010000", null);
        } else
        if (activity instanceof InputBankCarMoreInfoActivity)
        {
            Analytics.onEvent("010100", null);
        } else
        {
            Analytics.onEvent("010200", null);
        }
    }

    final BaseActivity activity;
    final int type;
}
