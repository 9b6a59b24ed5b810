/*
 * Dialog button handler that closes the dialog and then finishes the activity held by the pay
 * view.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final Nocard_pay payView;

    DismissAndFinishListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.payView.activity.finish();
    }
}
