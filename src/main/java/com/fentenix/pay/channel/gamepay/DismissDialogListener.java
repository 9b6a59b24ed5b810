/*
 * Dialog button handler that only closes the dialog it was clicked in and leaves the activity
 * running.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final Nocard_pay payView;

    DismissDialogListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
