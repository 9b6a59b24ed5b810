package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
            // INVISIBLE keeps the icon's layout space.
            activity.idCardView.getImageViewClear().setVisibility(View.INVISIBLE);
        } else
        {
            activity.idCardView.getImageViewClear().setVisibility(View.VISIBLE);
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
