/*
 * Acts on the order reply for a UnionPay payment inside UpPayResultActivity. It records a
 * non-empty order ID and an analytics event, tells the shared UpPayHandler callback that the order
 * call returned, then branches on the return code. Code 0 launches the UnionPay payment screen,
 * 6110 or 6111 asks the caller to query an earlier order, and any other code reports an order
 * failure. Every branch except a successful launch finishes the activity.
 */
package com.fentenix.pay.channel.uppay;

import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

final class OrderResultCallback implements AbstractAsyncTask.Callback {

    final UpPayResultActivity activity;

    OrderResultCallback(UpPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object obj) {
        OrderMsgResponse orderMsgResponse = (OrderMsgResponse) obj;

        Logger.info(" -------------order id : " + orderMsgResponse.OrderID);
        Logger.info("++++++++++++++code :" + orderMsgResponse.getRetCode());
        Logger.info("++++++++++++++PayParam :" + orderMsgResponse.getPayParam());
        // This stays empty when the reply has no order ID, so failures are then reported with an
        // empty ID rather than null.
        String orderId = "";
        if (!TextUtils.isEmpty(orderMsgResponse.getOrderID())) {
            orderId = orderMsgResponse.getOrderID();
            UpPayHandler.mCallback.updateOrderID(orderId);
        }

        HashMap<String, String> eventdata = new HashMap<String, String>();
        eventdata.put("code", orderMsgResponse.getRetCode() + "");
        if (TextUtils.isEmpty(activity.orderBean.getFeeID())) {
            eventdata.put("PayType", "充值");
        } else {
            eventdata.put("PayType", "支付");
        }
        Analytics.onEvent("cupay_interface", eventdata);
        // This call comes before the return code is checked, so it fires for failed orders too.
        UpPayHandler.mCallback.OnorderSuccess();
        if (0 == orderMsgResponse.getRetCode()) {
            // The new PayInfoBean is kept on the activity, where onActivityResult reads its order
            // ID and view schema to report the payment outcome.
            activity.payInfo = new PayInfoBean();
            activity.payInfo.setOrderID(orderMsgResponse.getOrderID());
            activity.payInfo.setPayParam(orderMsgResponse.getPayParam());
            activity.payInfo.setView_Schema(orderMsgResponse.view_Schema);

            // Return code 0 with no pay parameter still fails, with code 600 and a
            // channel-maintenance message.
            if (TextUtils.isEmpty(orderMsgResponse.getPayParam())) {
                UpPayHandler.mCallback.onOrderFail(orderId, 600,
                        "支付通道维护中，请使用其他方式支付", null);
                activity.finish();
                return;
            }

            UpPayHandler.mCallback.update(0);

            // The activity is not finished on this path; onActivityResult reports the outcome and
            // finishes it.
            UPPayAssistEx.startPayByJAR(activity.activity, PayActivity.class, null, null,
                    activity.payInfo.getPayParam(), "00");

        } else if (orderMsgResponse.getRetCode() == 6111 ||
                orderMsgResponse.getRetCode() == 6110) {
            UpPayHandler.mCallback.onQueryPrev(orderMsgResponse.getOrderID(),
                    activity.orderBean.getPayChannel(), orderMsgResponse.getRetCode(),
                    orderMsgResponse.getErrorMsg());
            activity.finish();
        } else {
            UpPayHandler.mCallback.onOrderFail(orderId, orderMsgResponse.getRetCode(),
                    orderMsgResponse.getErrorMsg(), orderMsgResponse.getPayInfo(),
                    orderMsgResponse.view_Schema);
            activity.finish();
        }

    }
}
