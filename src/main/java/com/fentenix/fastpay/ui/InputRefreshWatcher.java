/*
 * A TextWatcher whose only effect is to make InputBankCarMoreInfoActivity re-evaluate its next
 * step button after each edit. Unlike the other watchers, it changes no icon or field state.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs refreshNextStepButton after every edit, including one that empties the field.
 */
final class InputRefreshWatcher
    implements TextWatcher
{

    InputRefreshWatcher(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        activity.refreshNextStepButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final InputBankCarMoreInfoActivity activity;
}
