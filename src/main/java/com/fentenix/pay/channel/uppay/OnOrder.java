/*
 * Sends the order request for a UnionPay payment. A null order or callback throws
 * IllegalArgumentException before anything is sent. Otherwise it builds an OrderReq from the
 * order's pay type, pay info, fee ID, final price, ignore-last flag, password and transaction ID
 * and posts it through the shared HttpReqTask. The reply goes to an OnOrderResponseCallback, which
 * converts it and calls the given callback.
 */
package com.fentenix.pay.channel.uppay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

public class OnOrder {
    static final String TAG = OnOrder.class.getSimpleName();

    final void requestOrder(Context context, OrderBean bean, AbstractAsyncTask.Callback callback) {
        if (null == bean) {
            throw new IllegalArgumentException("order params is invalid");
        }
        if (null == callback) {
            throw new IllegalArgumentException("order callback is invalid");
        }
        OrderReq orderReq = new OrderReq(bean.getPayChannel().PayType, bean.getPayInfo(), bean.getFeeID(), bean.getFinalPayPrice(), bean.getIgnoreLast(), bean.getPayPwd(), bean
                .getTransID());

        Logger.info(orderReq.toString());
        HttpReqTask.getInstance().order(orderReq,
                new OnOrderResponseCallback(this, bean, callback, context));
    }

}
