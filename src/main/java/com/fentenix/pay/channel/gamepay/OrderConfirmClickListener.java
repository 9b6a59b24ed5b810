/*
 * Dialog confirm button: it passes the stored order response to Nocard_pay.queryPayResult to look
 * up the pay result, then dismisses and cancels the dialog.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.DialogInterface;

import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

final class OrderConfirmClickListener implements DialogInterface.OnClickListener {
    final Nocard_pay payView;
    final OrderMsgResponse response;

    OrderConfirmClickListener(Nocard_pay pay, OrderMsgResponse response) {
        super();
        this.payView = pay;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Nocard_pay.queryPayResult(this.payView, this.response);
        dialog.dismiss();
        dialog.cancel();
    }
}
