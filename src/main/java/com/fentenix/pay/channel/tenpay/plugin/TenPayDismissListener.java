/*
 * Closes the dialog its button belongs to when clicked; TenPayMessageHandler attaches it to the
 * neutral button of its error prompt.
 */
package com.fentenix.pay.channel.tenpay.plugin;

import android.content.DialogInterface;

final class TenPayDismissListener implements DialogInterface.OnClickListener {

    final TenPayPluginHandler pluginHandler;

    TenPayDismissListener(TenPayPluginHandler pluginHandler) {
        this.pluginHandler = pluginHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
