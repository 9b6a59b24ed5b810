/*
 * Handles a back or close tap on InputBankCarMoreInfoActivity by first logging an analytics event.
 * When exitOnBack is set, it ends the whole one-key pay flow and reports a cancel; otherwise it
 * just finishes this screen.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.core.PayManager;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

final class SubmitOrBackClickListener
    implements android.view.View.OnClickListener
{

    SubmitOrBackClickListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Analytics.onEvent("010104", null);
        Logger.debug("\u6570\u636e\u6536\u96c6 + " + "010104" + " ");
        if (activity.exitOnBack)
        {
            activity.finishOneKeyPay();
            PayManager.PayFlowController.onPayCancel();
            return;
        } else
        {
            // Finishing only this activity reports no pay flow callback.
            activity.finish();
            return;
        }
    }

    final InputBankCarMoreInfoActivity activity;
}
