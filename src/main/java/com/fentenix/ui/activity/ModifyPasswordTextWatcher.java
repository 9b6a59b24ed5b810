/*
 * Drives the two-step entry of a new payment password from text changes. In the first-entry state,
 * six characters are kept as newPassword and state 2 is requested. In the repeat state, the second
 * entry is compared with the first. This watcher never writes MODIFY_STATE; it only requests the
 * next state through sendWhat.
 */
package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyPasswordTextWatcher implements TextWatcher {
    final AccountModifyPasswordActivity activity;

    ModifyPasswordTextWatcher(AccountModifyPasswordActivity activity) {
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
        // Text changes in any other MODIFY_STATE are ignored.
        if (activity.MODIFY_STATE == activity.MODIFY_STATE_NEW_PASSWORD_1) {
            if (s.length() == 6) {
                activity.newPassword = s.toString();
                activity.sendWhat(activity.MODIFY_STATE_NEW_PASSWORD_2);
            }
        } else if (activity.MODIFY_STATE == activity.MODIFY_STATE_NEW_PASSWORD_2) {
            // In state 2, anything under six characters keeps submit disabled. At six the two
            // entries are compared. A mismatch shows a dialog with code 99999 and restarts from
            // state 1.
            if (s.length() < 6)
                activity.sendWhat(1000);
            else if (s.length() == 6) {
                activity.repeatPassword = s.toString();
                // isSamePassword decides the match. The entry is stored in repeatPassword before
                // the check, even when the check then fails.
                if (AccountModifyPasswordActivity.isSamePassword(activity.newPassword, activity.repeatPassword)) {
                    activity.sendWhat(2000);
                } else {
                    activity.showTipDialog("\u63D0  \u793A", "\u4E24\u6B21\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165", activity.RetCode_other);
                    activity.sendWhat(activity.MODIFY_STATE_NEW_PASSWORD_1);
                }
            }
        }
    }
}
