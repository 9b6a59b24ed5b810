package com.fentenix.fastpay.ui;

import android.view.View;

/**
 * Hands the click to showDateDialog unchanged, and nothing else runs here.
 */
final class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    ConfirmClickListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showDateDialog();
    }

    final InputBankCarMoreInfoActivity activity;
}
