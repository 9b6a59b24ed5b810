/*
 * Dialog button handler that only dismisses the FeedbackDialog it was built with, discarding
 * whatever was typed without sending anything.
 */
package com.chinaMobile.udata.charge.mini;

import android.content.DialogInterface;

final class FeedbackDismissListener implements DialogInterface.OnClickListener {
    private FeedbackDialog dialog;

    FeedbackDismissListener(FeedbackDialog feedbackDialog) {
        this.dialog = feedbackDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
