/*
 * Calls readYbCardPwd on InputBankCarMoreInfoActivity whenever the watched view gains focus. Focus
 * that arrives from the keyboard or from requestFocus triggers it too, not only a tap.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

final class EditFocusListener
    implements android.view.View.OnFocusChangeListener
{

    EditFocusListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        // Only gaining focus runs readYbCardPwd; losing focus does nothing.
        if (hasFocus)
        {
            activity.readYbCardPwd();
        }
    }

    final InputBankCarMoreInfoActivity activity;
}
