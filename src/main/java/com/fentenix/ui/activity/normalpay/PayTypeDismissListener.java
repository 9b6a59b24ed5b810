/*
 * Dialog button handler that only closes its dialog; PayTypeListView uses it for negative buttons,
 * leaving the user on the pay type list.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

final class PayTypeDismissListener implements DialogInterface.OnClickListener {

    final PayTypeListView view;

    PayTypeDismissListener(PayTypeListView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

}
