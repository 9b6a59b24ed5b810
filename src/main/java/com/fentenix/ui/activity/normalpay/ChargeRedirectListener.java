/*
 * Dialog button handler that closes the dialog and starts ChargeActivity from the context of the
 * given PayTypeListView; that list uses it for the "去充值" (recharge) button of its low-balance
 * dialog.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;
import android.content.Intent;

final class ChargeRedirectListener implements DialogInterface.OnClickListener {

    final PayTypeListView view;

    ChargeRedirectListener(PayTypeListView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        Intent intent = new Intent();
        intent.setClass(view.context, ChargeActivity.class);
        view.context.startActivity(intent);
    }

}
