/*
 * Network callback for the order request. On success and on error it decodes the JSON into an
 * OrderRsp and copies the order info, view schema, header code and message into a new
 * OrderMsgResponse. It adds the order bean's pay info and hands the result to the caller's
 * callback. A body that does not decode becomes a local failure. dismissPD and onPreExecute do
 * nothing.
 */
package com.fentenix.pay.channel.gamepay;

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
    final OnOrder onOrder;
    final OrderBean orderBean;
    final AbstractAsyncTask.Callback callback;
    final Context context;

    OrderRequestCallback(OnOrder onOrder, OrderBean orderBean, AbstractAsyncTask.Callback callback, Context context) {
        super();
        this.onOrder = onOrder;
        this.orderBean = orderBean;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onPostExeute(JSONObject jsonObject) {
        OrderRsp orderRes;

        // A null result from decodeJson is treated as "not an order reply" and is handled by the
        // else branch below.
        orderRes = (OrderRsp) Response.decodeJson(OrderRsp.class, jsonObject);
        if (orderRes != null) {
            OrderMsgResponse response = new OrderMsgResponse();
            // Order info and view are optional; when either is missing, the new response keeps
            // whatever values it was created with for those fields.
            if (orderRes.getOrderInfo() != null) {
                response.OrderID = orderRes.getOrderInfo().OrderID;
                response.PayChannel_child = orderRes.getOrderInfo().payChannel;
                response.PayParam = orderRes.getOrderInfo().PayParam;
            }
            if (orderRes.getView() != null) {
                response.view_Schema = orderRes.getView();
            }
            // The header is required here: code and message are read from it directly.
            response.RetCode = orderRes.getmHeader().RetCode;
            response.ErrorMsg = orderRes.getmHeader().ErrMsg;
            // Pay info comes from the local order bean, not from the reply, so the caller gets
            // back what was sent.
            response.PayInfo = this.orderBean.getPayInfo();
            if (this.callback != null) {
                this.callback.onCallback(response);
            }
        } else {
            OrderMsgResponse response = new OrderMsgResponse();
            Logger.error("消息格式错误.json=[" + jsonObject.toString() + "]"
                    + "非下单协议");
            // 1001 is a local code for an unreadable reply, and its message is the
            // ipay_common_pay_fail string resource.
            response.RetCode = 1001;
            response.ErrorMsg = ResourceLookup.getString(this.context, "ipay_common_pay_fail");
            if (this.callback != null) {
                this.callback.onCallback(response);
            }
        }
    }

    @Override
    public final void dismissPD() {
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onError(JSONObject response) {
        Logger.error("订单请求响应onError回调!!!");
        // An error body is decoded like a success body; when it decodes, the same fields are
        // copied and only the error logging differs.
        OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, response);
        // A body that is not an order response fails as it does in onPostExeute.
        if (orderRsp == null) {
            // Handing the body to onPostExeute makes it log the body and report code 1001.
            onPostExeute(response);
            return;
        }
        OrderMsgResponse orderResponse = new OrderMsgResponse();
        if (orderRsp.getOrderInfo() != null) {
            orderResponse.OrderID = orderRsp.getOrderInfo().OrderID;
            orderResponse.PayChannel_child = orderRsp.getOrderInfo().payChannel;
            orderResponse.PayParam = orderRsp.getOrderInfo().PayParam;
        }
        if (orderRsp.getView() != null) {
            orderResponse.view_Schema = orderRsp.getView();
        }
        orderResponse.RetCode = orderRsp.getmHeader().RetCode;
        orderResponse.ErrorMsg = orderRsp.getmHeader().ErrMsg;
        orderResponse.PayInfo = this.orderBean.getPayInfo();
        Logger.error(orderResponse.ErrorMsg);

        if (this.callback != null) {
            this.callback.onCallback(orderResponse);
        }
    }
}
