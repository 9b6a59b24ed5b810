package com.fentenix.fastpay.ui;

import android.view.View;

/**
 * Delegates straight to submitElements, with no checks or analytics here.
 */
final class SubmitClickListener
    implements android.view.View.OnClickListener
{

    SubmitClickListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.submitElements();
    }

    final InputBankCarMoreInfoActivity activity;
}
