/*
 * Receives the order result. It closes the loading dialog, logs an analytics event with the code
 * and whether the order is a recharge or a payment, then routes by code. 6111 goes to on512Call, 0
 * starts a pay result query, and any other code is forwarded to the pay view's handler.
 */
package com.fentenix.pay.channel.gamepay;

import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

final class OrderResultCallback implements AbstractAsyncTask.Callback {
    final Nocard_pay payView;

    OrderResultCallback(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onCallback(Object msg) {
        OrderMsgResponse response = (OrderMsgResponse) msg;

        if(this.payView.loadingDialog != null) {
        	this.payView.loadingDialog.dismiss();
        }

        HashMap eventParams = new HashMap();
        eventParams.put("code", response.getRetCode() + "");
        // An empty fee id marks a recharge; an order that has a fee id counts as a payment.
        if(TextUtils.isEmpty(payView.orderBean.getFeeID())) {
            eventParams.put("PayType", "recharge");
        } else {
            eventParams.put("PayType", "pay");
        }
        if (this.payView.payChannel.PayType == 1) {
            Analytics.onEvent("mobilecardspay_interface", eventParams);
        } else {
            Analytics.onEvent("gamecardspay_interface", eventParams);
        }
        Logger.info("卡类支付或充值 下单 code：" + response.RetCode);
        if (response.RetCode == 6111) {
            this.payView.on512Call(this.payView.activity, response);
        } else {
            if (response.RetCode == -1) {
                // On -1 the ignore-last flag goes back to 0, and the -1 response is still
                // forwarded to the handler below.
                this.payView.orderBean.setIgnoreLast(0);
            }
            if (response.RetCode != 0) {
                if (response.RetCode == 2020) {
                    // For 2020 the activity is finished before the message is sent, and the
                    // handler still receives it.
                    this.payView.activity.finish();
                }
                Message message = new Message();
                message.obj = response;
                this.payView.handler.sendMessage(message);
            } else {
            	Nocard_pay.queryPayResult(this.payView, response);
            }
        }
    }
}
