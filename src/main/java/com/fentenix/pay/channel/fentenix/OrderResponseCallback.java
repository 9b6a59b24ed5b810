/*
 * Final step of the order flow. It takes the OrderMsgResponse, reports it to analytics and routes
 * it by RetCode to one of the handler's callback methods. It reads the callback and order from the
 * handler's fields as they are when the reply arrives.
 */
package com.fentenix.pay.channel.fentenix;

import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

final class OrderResponseCallback implements AbstractAsyncTask.Callback {
    final FenteNixHandler handler;

    OrderResponseCallback(FenteNixHandler fenteNixHandler) {
        this.handler = fenteNixHandler;
    }

    @Override
    public final void onCallback(Object obj) {
        OrderMsgResponse orderMsgResponse = (OrderMsgResponse) obj;
        Logger.info("---------------  code :" + orderMsgResponse.getRetCode());
        Logger.info("-----===-------   msg :" + orderMsgResponse.getErrorMsg());
        // OnorderSuccess is called for every reply, including failures, before the branch on
        // RetCode.
        this.handler.callback.OnorderSuccess();
        HashMap eventParams = new HashMap();
        eventParams.put("code", "" + orderMsgResponse.getRetCode());
        // An empty or null FeeID marks a recharge; any FeeID marks a pay.
        if (TextUtils.isEmpty(this.handler.orderBean.getFeeID())) {
            eventParams.put("PayType", "recharge");
        } else {
            eventParams.put("PayType", "pay");
        }
        if (orderMsgResponse.view_Schema != null) {
            eventParams.put("LeadRegFlag", "" + orderMsgResponse.view_Schema.getLeadRegFlag());
        }
        Analytics.onEvent("ipay_interface", eventParams);
        // RetCode 0 is the only success code; 6110 and 6111 go to onQueryPrev, and every other
        // code, including 1001, goes to onOrderFail.
        if (orderMsgResponse.getRetCode() == 0) {
            this.handler.callback.onPaySuccess(orderMsgResponse.getOrderID(), orderMsgResponse.view_Schema);
        } else if (orderMsgResponse.getRetCode() == 6111 || orderMsgResponse.getRetCode() == 6110) {
            // A previous order still has to be queried
            this.handler.callback.onQueryPrev(orderMsgResponse.getOrderID(), this.handler.orderBean.getPayChannel(), orderMsgResponse.getRetCode(), orderMsgResponse.getErrorMsg());
        } else {
            // A null or empty OrderID is passed on as an empty string.
            String orderId = !TextUtils.isEmpty(orderMsgResponse.getOrderID()) ? orderMsgResponse.getOrderID() : "";
            this.handler.callback.onOrderFail(orderId, orderMsgResponse.getRetCode(), orderMsgResponse.getErrorMsg(), orderMsgResponse.getPayInfo(), orderMsgResponse.view_Schema);
        }
    }
}
