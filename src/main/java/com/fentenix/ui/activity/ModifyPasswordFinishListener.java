/*
 * Handles a dialog button by dismissing the dialog and then finishing
 * AccountModifyPasswordActivity, so the click leaves the password screen instead of returning to
 * it.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class ModifyPasswordFinishListener implements android.content.DialogInterface.OnClickListener {
    final AccountModifyPasswordActivity activity;

    ModifyPasswordFinishListener(AccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
