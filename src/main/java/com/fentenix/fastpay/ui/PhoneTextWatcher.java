/*
 * Watches the phone field and hides the soft keyboard once at least 11 non-space characters are
 * entered. It sets the field icon to state 1 for any text and 0 for none, then refreshes the next
 * step button.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher
    implements TextWatcher
{

    PhoneTextWatcher(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String s = editable.toString().replaceAll(" ", "");
        // The length check runs on every edit, so typing a 12th digit closes the keyboard again.
        if (s.length() >= 11)
        {
            activity.closedSoftKeyBoard();
        }
        if (s.length() > 0)
        {
            activity.phoneView.changeImageState(1);
        } else
        {
            activity.phoneView.changeImageState(0);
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
