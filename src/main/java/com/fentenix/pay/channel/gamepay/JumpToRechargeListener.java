/*
 * Dialog button that sends a local 9876 result, whose message says to jump to the recharge list,
 * to the pay view's handler and then finishes the activity.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

final class JumpToRechargeListener implements DialogInterface.OnClickListener {
    final Nocard_pay payView;

    JumpToRechargeListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The send is wrapped so that an exception only prints a stack trace and the activity
        // still finishes.
        try {
            OrderMsgResponse response = new OrderMsgResponse();
            response.ErrorMsg = "跳转至充值列表";
            response.RetCode = 9876;
            Message msg = new Message();
            msg.obj = response;
            this.payView.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.payView.activity.finish();
    }
}
