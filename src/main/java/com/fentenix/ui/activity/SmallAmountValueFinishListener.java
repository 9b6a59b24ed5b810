/*
 * Handles a dialog button by dismissing the dialog and then finishing
 * AccountSmallAmountValueActivty, so the click leaves that screen instead of returning to it.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class SmallAmountValueFinishListener implements android.content.DialogInterface.OnClickListener {
    final AccountSmallAmountValueActivty activity;

    SmallAmountValueFinishListener(AccountSmallAmountValueActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
