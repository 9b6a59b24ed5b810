/*
 * Handles a dialog button for AccountSmallAmountValueActivty by only dismissing the dialog. The
 * activity keeps running and its state is untouched.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class SmallAmountValueDismissListener implements android.content.DialogInterface.OnClickListener {
    final AccountSmallAmountValueActivty activity;

    SmallAmountValueDismissListener(AccountSmallAmountValueActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
