/*
 * Receives the outcome of the pay result query for one order response and updates that response in
 * place before sending it to the pay view's handler. Success always forwards the response and
 * finishes the activity, while failure is routed by code.
 */
package com.fentenix.pay.channel.gamepay;

import android.os.Message;

import com.fentenix.interfaces.callback.QueryPayResultCallback;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.QueryRsp;

final class QueryPayResultListener implements QueryPayResultCallback {
    final Nocard_pay payView;
    final OrderMsgResponse response;

    QueryPayResultListener(Nocard_pay pay, OrderMsgResponse response) {
        super();
        this.payView = pay;
        this.response = response;
    }

    @Override
    public final void onQueryPayResultFail(int retCode, String error,
            Object... extras) {
        this.response.ErrorMsg = error;
        this.response.RetCode = retCode;
        // The first extra, when present, must be a QueryRsp; its view schema is copied onto the
        // response.
        if (extras != null && extras.length > 0) {
           QueryRsp queryRsp = (QueryRsp) extras[0];
           this.response.view_Schema = queryRsp.getViewSchema();
        }
        Message message;
        // -1010 is always forwarded, but it finishes the activity only when the pay view's
        // isCharge is false.
        if (this.response.RetCode == -1010) {
            message = new Message();
            message.obj = this.response;
            this.payView.handler.sendMessage(message);
            if (this.payView.isCharge) {
                return;
            } else {
                this.payView.activity.finish();
            }
        } else if (this.response.RetCode == 6903) {
            message = new Message();
            message.obj = this.response;
            this.payView.handler.sendMessage(message);
            this.payView.activity.finish();
        } else if (this.response.RetCode != -1) {
            message = new Message();
            message.obj = this.response;
            this.payView.handler.sendMessage(message);
            if (this.response.RetCode == 2020) {
                this.payView.activity.finish();
            }
        }
    }

    @Override
    public final void onQueryPayResultSuccess(QueryRsp rsp) {
        this.response.ErrorMsg = rsp.getmHeader().ErrMsg;
        this.response.RetCode = rsp.getmHeader().RetCode;
        Message message = new Message();
        message.obj = this.response;
        this.payView.handler.sendMessage(message);
        this.payView.activity.finish();
    }
}
