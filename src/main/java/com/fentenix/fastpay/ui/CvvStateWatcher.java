/*
 * After each edit, switches the CVN2 icon between state 1 for text present and state 0 for empty,
 * then refreshes the next step button. CvvHintClickListener reads this state to choose between
 * clearing the field and showing help.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CvvStateWatcher
    implements TextWatcher
{

    CvvStateWatcher(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Only spaces are stripped, so "  " gives state 0.
        if (editable.toString().replaceAll(" ", "").length() > 0)
        {
            activity.cvn2View.changeImageState(1);
        } else
        {
            activity.cvn2View.changeImageState(0);
        }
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
