/*
 * Watches the name field the same way. The clear icon shows once the text has any non-space
 * character and otherwise hides while keeping its space. The next step button is refreshed after
 * every edit.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonVisibilityWatcher
    implements TextWatcher
{

    ClearButtonVisibilityWatcher(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // The pattern is a single literal space, so only spaces are stripped and a tab still
        // counts as content.
        if (editable.toString().replaceAll(" ", "").length() > 0)
        {
            activity.nameView.getImageViewClear().setVisibility(View.VISIBLE);
        } else
        {
            activity.nameView.getImageViewClear().setVisibility(View.INVISIBLE);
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
