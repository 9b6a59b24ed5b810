/*
 * Turns an OrderBean into an OrderReq and sends it through the shared HttpReqTask instance,
 * wrapping the caller's callback and context in an OrderRequestCallback that converts the server
 * reply.
 */
package com.fentenix.pay.channel.fentenix;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

public class OnOrder {
    static final String TAG = OnOrder.class.getSimpleName();

    final void submitOrder(Context context, OrderBean orderBean, AbstractAsyncTask.Callback callback) {
        // Both checks throw before any request is built, so a missing order or callback never
        // reaches the network.
        if (orderBean == null) {
            throw new IllegalArgumentException("order params is invalid");
        }
        if (callback == null) {
            throw new IllegalArgumentException("order callback is invalid");
        }
        // getPayChannel() is dereferenced here, so the bean must carry a pay channel.
        OrderReq orderReq = new OrderReq(orderBean.getPayChannel().PayType, orderBean.getPayInfo(), orderBean.getFeeID(), orderBean.getFinalPayPrice(), orderBean.getIgnoreLast(), orderBean.getPayPwd(), orderBean.getTransID());
        Logger.info(orderReq.toString());
        HttpReqTask.getInstance().order(orderReq, new OrderRequestCallback(this, orderBean, callback, context));
    }
}
