package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs refreshNextStepButton after every phone edit, with no check on the content.
 */
final class PhoneRefreshWatcher
    implements TextWatcher
{

    PhoneRefreshWatcher(InputBankCarMoreInfoActivity inputbankcarmoreinfoactivity)
    {
        activity = inputbankcarmoreinfoactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        activity.refreshNextStepButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final InputBankCarMoreInfoActivity activity;
}
