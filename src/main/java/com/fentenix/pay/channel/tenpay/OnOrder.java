/*
 * Builds an order request from an OrderBean and sends it through the shared HttpReqTask instance.
 * OrderRequestCallback then turns the reply into an OrderMsgResponse for the caller's callback.
 */
package com.fentenix.pay.channel.tenpay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

public class OnOrder {
	static final String TAG = OnOrder.class.getSimpleName();

	final void placeOrder(Context context, OrderBean orderbean,
			AbstractAsyncTask.Callback callback) { 
		// Both checks run before any request is built, so a null bean or callback throws
		// IllegalArgumentException and nothing is sent.
		if (orderbean == null)
			throw new IllegalArgumentException("order params is invalid");
		if (callback == null)
			throw new IllegalArgumentException("order callback is invalid");
		final OrderReq tenPayOrder = new OrderReq(
				orderbean.getPayChannel().PayType, orderbean.getPayInfo(),
				orderbean.getFeeID(), orderbean.getFinalPayPrice(),
				orderbean.getIgnoreLast(), orderbean.getPayPwd(),
				orderbean.getTransID());
		Logger.info(tenPayOrder.toString());
		HttpReqTask.getInstance().order(tenPayOrder,
				new OrderRequestCallback(this, orderbean, callback, context));
	}
}
