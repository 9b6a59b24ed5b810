package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ClearButtonTextWatcher
    implements TextWatcher
{

    ClearButtonTextWatcher(InputBankCarMoreInfoActivity inputbankcarmoreinfoactivity)
    {
        activity = inputbankcarmoreinfoactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String s = editable.toString().replace(" ", "").trim();
        // Both spaces and trimmed whitespace are removed, so a field of blanks counts as empty.
        if (TextUtils.isEmpty(s))
        {
            // Visibility 4 is INVISIBLE, so the icon keeps its layout space, and 0 is VISIBLE.
            activity.idCardView.getImageViewClear().setVisibility(4);
        } else
        {
            activity.idCardView.getImageViewClear().setVisibility(0);
        }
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
