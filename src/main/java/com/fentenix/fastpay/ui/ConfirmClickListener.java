package com.fentenix.fastpay.ui;

import android.view.View;

/**
 * Hands the click to access$1400 unchanged, and nothing else runs here.
 */
final class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    ConfirmClickListener(InputBankCarMoreInfoActivity inputbankcarmoreinfoactivity)
    {
        activity = inputbankcarmoreinfoactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showDateDialog();
    }

    final InputBankCarMoreInfoActivity activity;
}
