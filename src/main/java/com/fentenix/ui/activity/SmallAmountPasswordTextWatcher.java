/*
 * Reads each change of the password field according to the activity's payStep and asks for the
 * next step through sendWhat, never setting payStep itself. In step 0, a six-character entry is
 * kept as newPassword and step 1 is requested. In step 1, a six-character repeat is compared with
 * it, asking for 2 on a match, or for 0 with a toast on a mismatch.
 */
package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fentenix.ui.resource.ResourceLookup;

final class SmallAmountPasswordTextWatcher implements TextWatcher {
    final AccountSmallAmountPasswordActivity activity;

    SmallAmountPasswordTextWatcher(AccountSmallAmountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.payStep == 0) {
            if (s.length() == 6) {
                activity.newPassword = s.toString();
                activity.sendWhat(1);
            }
        } else
        if (activity.payStep == 1) {
            if (s.length() == 6) {
                activity.repeatPassword = s.toString();
                if (AccountSmallAmountPasswordActivity.isSamePassword(activity.newPassword, activity.repeatPassword)) {
                    activity.sendWhat(2);
                } else {
                    activity.showToastAtCenter("\u4E24\u6B21\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165");
                    activity.sendWhat(0);
                }
            }
        } else
        if (activity.payStep == 2) {
            // In step 2, every edit shows the back button. Deleting below six characters asks for
            // step 1, which clears the field.
            activity.findViewById(ResourceLookup.getId(activity, "iv_left_button_back")).setVisibility(View.VISIBLE);
            if (s.length() < 6)
                activity.sendWhat(1);
        }
    }
}
