/*
 * Converts the network reply to an order request into an OrderMsgResponse and passes it to the
 * caller's callback. The error path and the normal path both decode the JSON as an OrderRsp and
 * copy the same fields: order ID, sub-channel and pay parameter from the order info, the view
 * schema, the header's return code and message, and the order's own pay info. A reply that does
 * not decode becomes a failure with code 1001 and a localized failure text.
 */
package com.fentenix.pay.channel.uppay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.net.NetworkCallback;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

final class OnOrderResponseCallback implements NetworkCallback {
    OrderBean orderBean;
    AbstractAsyncTask.Callback callback;
    Context context;
    OnOrder onOrder;

    OnOrderResponseCallback(OnOrder onOrder, OrderBean orderBean, AbstractAsyncTask.Callback callback, Context ctx) {
        this.onOrder = onOrder;
        this.orderBean = orderBean;
        this.callback = callback;
        this.context = ctx;
    }

    @Override
    public void onError(JSONObject json) {
        Logger.debug("订单请求响应onError回调!!!");
        OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, json);
        // A body that is not an order response fails as it does in onPostExeute.
        if (null == orderRsp) {
            onPostExeute(json);
            return;
        }

        OrderMsgResponse msgResponse = new OrderMsgResponse();
        // Order info and view are optional, and when they are absent the matching fields keep
        // their defaults.
        if (orderRsp.getOrderInfo() != null) {
            msgResponse.OrderID = orderRsp.getOrderInfo().OrderID;
            msgResponse.PayChannel_child = orderRsp.getOrderInfo().payChannel;
            msgResponse.PayParam = orderRsp.getOrderInfo().PayParam;
        }
        if(orderRsp.getView() != null){
        	msgResponse.view_Schema = orderRsp.getView();
        }
        msgResponse.RetCode = orderRsp.getmHeader().RetCode;
        msgResponse.ErrorMsg = orderRsp.getmHeader().ErrMsg;
        // PayInfo comes from the order that was sent, not from the reply.
        msgResponse.PayInfo = orderBean.getPayInfo();
        
        
        Logger.debug(msgResponse.ErrorMsg);

        if (null != callback) {
            callback.onCallback(msgResponse);
        }
    }

    @Override
    public void onPostExeute(JSONObject json) {
        OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, json);
        // Decoding gives null when the body is not an order response. RetCode 1001 then falls into
        // the last branch of OrderResultCallback, which reports onOrderFail with that code.
        if (null == orderRsp) {
            Logger.debug("订单请求响应为空或者CmdID不对!!!");
            OrderMsgResponse orderMsgResponse = new OrderMsgResponse();
            Logger.debug("消息格式错误.json=[" + json.toString() + "]非下单协议");
            orderMsgResponse.RetCode = 1001;
            orderMsgResponse.ErrorMsg = ResourceLookup.getString(context,
                    "ipay_common_pay_fail");
            if (null != callback) {
                callback.onCallback(orderMsgResponse);
            }
            return;
        } else if (null != orderRsp) {
            OrderMsgResponse msgResponse = new OrderMsgResponse();
            if (orderRsp.getOrderInfo() != null) {
                msgResponse.OrderID = orderRsp.getOrderInfo().OrderID;
                msgResponse.PayChannel_child = orderRsp.getOrderInfo().payChannel;
                msgResponse.PayParam = orderRsp.getOrderInfo().PayParam;
            }
            if(orderRsp.getView() != null){
            	msgResponse.view_Schema = orderRsp.getView();
            }

            msgResponse.RetCode = orderRsp.getmHeader().RetCode;
            msgResponse.ErrorMsg = orderRsp.getmHeader().ErrMsg;

            msgResponse.PayInfo = orderBean.getPayInfo();

            if (null != callback) {
                callback.onCallback(msgResponse);
            }
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void dismissPD() {
    }
}
