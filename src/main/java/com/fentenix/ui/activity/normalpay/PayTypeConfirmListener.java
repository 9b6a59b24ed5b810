/*
 * Confirm button for the handling-fee dialog in PayTypeListView. It closes the dialog, then passes
 * the pay type fixed when the dialog was built to launchHubActivity, which opens the matching hub
 * page.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

final class PayTypeConfirmListener implements DialogInterface.OnClickListener {

    final PayTypeListView view;
    final Paytype_Schema schema;

    PayTypeConfirmListener(PayTypeListView view, Paytype_Schema schema) {
        this.view = view;
        this.schema = schema;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        view.launchHubActivity(schema);
    }

}
