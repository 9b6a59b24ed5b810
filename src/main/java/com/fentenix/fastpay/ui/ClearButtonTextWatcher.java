/*
 * Watches the ID card field on InputBankCarMoreInfoActivity and shows its clear icon only when the
 * text holds something besides spaces. After each edit it re-checks the next step button.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher
    implements TextWatcher
{

    ClearButtonTextWatcher(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Spaces are removed before the test, so a field of only spaces counts as empty; for
        // example, "   " hides the icon.
        String s = editable.toString().replace(" ", "").trim();
        if (TextUtils.isEmpty(s))
        {
            // INVISIBLE keeps the icon's layout space.
            activity.idCardView.getImageViewClear().setVisibility(View.INVISIBLE);
        } else
        {
            activity.idCardView.getImageViewClear().setVisibility(View.VISIBLE);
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
