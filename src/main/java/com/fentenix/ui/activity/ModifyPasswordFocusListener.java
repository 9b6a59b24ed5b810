/*
 * Handles a click by bringing up the soft keyboard on passwordEdit of
 * AccountModifyPasswordActivity, so a tap on the attached view starts password entry.
 */
package com.fentenix.ui.activity;

import android.view.View;

final class ModifyPasswordFocusListener implements android.view.View.OnClickListener {
    final AccountModifyPasswordActivity activity;

    ModifyPasswordFocusListener(AccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showSoftKeyBoard(activity.passwordEdit);
    }
}
