/*
 * Starts a payment for one order. It stores the order and the caller's callback in fields, then
 * submits the order through OnOrder. The reply reaches an OrderResponseCallback that reads those
 * same fields when it arrives, so a second startPay before then replaces them.
 */
package com.fentenix.pay.channel.fentenix;

import android.app.Activity;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

public class FenteNixHandler implements PayChannelInterface {
    static final String TAG = FenteNixHandler.class.getSimpleName();
    PayCallback callback;
    OrderBean orderBean;

    @Override
    public void startPay(OrderBean orderBean, PayCallback payCallback, Activity activity) {
        this.orderBean = orderBean;
        this.callback = payCallback;
        Logger.info("----------   FENTENIX START -----  ");
        new OnOrder().submitOrder(activity, this.orderBean, new OrderResponseCallback(this));
    }
}
