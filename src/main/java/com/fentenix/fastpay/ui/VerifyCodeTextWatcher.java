/*
 * Enables the verification screen's next step button only when the code field holds at least four
 * characters once spaces are removed and the ends are trimmed; otherwise it disables the button.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class VerifyCodeTextWatcher
    implements TextWatcher
{

    VerifyCodeTextWatcher(VerificationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // An empty field disables the button; non-empty text is checked again.
        if (editable.length() > 0)
        {
            String s = editable.toString().replace(" ", "").trim();
            // For example, "12 34" becomes "1234" and enables the button, while "1 2 3" becomes
            // "123" and leaves it disabled.
            if (!TextUtils.isEmpty(s) && s.length() >= 4)
            {
                activity.nextStepButton.setEnabled(true);
                return;
            } else
            {
                activity.nextStepButton.setEnabled(false);
                return;
            }
        } else
        {
            activity.nextStepButton.setEnabled(false);
            return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final VerificationCodeActivity activity;
}
