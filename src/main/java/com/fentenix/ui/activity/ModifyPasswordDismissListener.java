/*
 * Handles a dialog button for AccountModifyPasswordActivity by only dismissing the dialog. The
 * activity and its password state are left as they were.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class ModifyPasswordDismissListener implements android.content.DialogInterface.OnClickListener {
    final AccountModifyPasswordActivity activity;

    ModifyPasswordDismissListener(AccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
