/*
 * Dialog button that retries a card payment. It sends the response, retagged with the card pay
 * code, to the pay view's handler, marks the order with ignore-last 1 and submits the payment
 * again.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

final class CardRetryClickListener implements DialogInterface.OnClickListener {
    final Nocard_pay payView;
    final OrderMsgResponse response;

    CardRetryClickListener(Nocard_pay pay, OrderMsgResponse response) {
        super();
        this.payView = pay;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The shared response object is overwritten before it is sent, so its original return code
        // is lost to anything that still holds it.
        this.response.RetCode = GamePayHandler.CARD_PAY_CODE;
        Message message = new Message();
        message.obj = this.response;
        this.payView.handler.sendMessage(message);
        this.payView.orderBean.setIgnoreLast(1);
        this.payView.submitPayment();
        dialog.dismiss();
        dialog.cancel();
    }
}
