/*
 * Converts the network reply to an order request into an OrderMsgResponse and passes it to the
 * wrapped callback. Error and success replies are decoded the same way as OrderRsp, so the caller
 * tells them apart only by RetCode. A body that does not decode becomes a failure with code 1001
 * and a localized message.
 */
package com.fentenix.pay.channel.fentenix;

import android.content.Context;

import com.fentenix.net.NetworkCallback;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

final class OrderRequestCallback implements NetworkCallback {
    final AbstractAsyncTask.Callback callback;
    final Context context;
    final OrderBean orderBean;
    final OnOrder order;

    OrderRequestCallback(OnOrder onOrder, OrderBean orderBean, AbstractAsyncTask.Callback callback, Context context) {
        this.order = onOrder;
        this.orderBean = orderBean;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onError(JSONObject json) {
        Logger.error("订单请求响应onError回调!!!");
        OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, json);
        // A body that is not an order response fails as it does in onPostExeute.
        if (orderRsp == null) {
            onPostExeute(json);
            return;
        }
        OrderMsgResponse orderMsgResponse = new OrderMsgResponse();
        // Order fields stay unset when the reply has no order info, so a reply with only a header
        // still yields a response with RetCode and ErrorMsg.
        if (orderRsp.getOrderInfo() != null) {
            orderMsgResponse.OrderID = orderRsp.getOrderInfo().OrderID;
            orderMsgResponse.PayChannel_child = orderRsp.getOrderInfo().payChannel;
            orderMsgResponse.PayParam = orderRsp.getOrderInfo().PayParam;
        }
        if (orderRsp.getView() != null) {
            orderMsgResponse.view_Schema = orderRsp.getView();
        }
        // getmHeader() is dereferenced without a check, so a decoded reply is expected to carry a
        // header.
        orderMsgResponse.RetCode = orderRsp.getmHeader().RetCode;
        orderMsgResponse.ErrorMsg = orderRsp.getmHeader().ErrMsg;
        // PayInfo comes from the local OrderBean, not from the reply, so the caller gets back the
        // same pay info it sent.
        orderMsgResponse.PayInfo = this.orderBean.getPayInfo();
        Logger.error(orderMsgResponse.ErrorMsg);
        if (this.callback != null) {
            this.callback.onCallback(orderMsgResponse);
        }
    }

    @Override
    public final void onPostExeute(JSONObject json) {
        // Same mapping as onError, minus the error log; here a null decode is the failure case.
        OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, json);
        if (orderRsp != null) {
            OrderMsgResponse orderMsgResponse = new OrderMsgResponse();
            if (orderRsp.getOrderInfo() != null) {
                orderMsgResponse.OrderID = orderRsp.getOrderInfo().OrderID;
                orderMsgResponse.PayChannel_child = orderRsp.getOrderInfo().payChannel;
                orderMsgResponse.PayParam = orderRsp.getOrderInfo().PayParam;
            }
            if (orderRsp.getView() != null) {
                orderMsgResponse.view_Schema = orderRsp.getView();
            }
            orderMsgResponse.RetCode = orderRsp.getmHeader().RetCode;
            orderMsgResponse.ErrorMsg = orderRsp.getmHeader().ErrMsg;
            orderMsgResponse.PayInfo = this.orderBean.getPayInfo();
            if (this.callback != null) {
                this.callback.onCallback(orderMsgResponse);
            }
        } else {
            // Reached for a null decode from either path; the failure response carries only
            // RetCode 1001 and the message looked up from the ipay_common_pay_fail string
            // resource, with no OrderID or PayInfo set.
            Logger.error("订单请求响应为空或者CmdID不对!!!");
            OrderMsgResponse failResponse = new OrderMsgResponse();
            Logger.error("消息格式错误.json=[" + json.toString() + "]非下单协议");
            failResponse.RetCode = 1001;
            failResponse.ErrorMsg = ResourceLookup.getString(this.context, "ipay_common_pay_fail");
            if (this.callback != null) {
                this.callback.onCallback(failResponse);
            }
        }
    }

    @Override
    public final void dismissPD() {
    }
}
