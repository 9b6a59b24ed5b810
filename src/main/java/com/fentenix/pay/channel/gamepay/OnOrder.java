/*
 * Places an order. sendOrder checks its arguments, builds an OrderReq from the order bean's pay
 * type, payment fields and ignore-last flag, and passes it to the shared HTTP task. The request
 * callback turns the reply into an OrderMsgResponse for the caller.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

public class OnOrder {
	static final String TAG = OnOrder.class.getSimpleName();

	/**
	 * 执行下单动作
	 * 
	 * @param context
	 *            上下文
	 * @param orderBean
	 *            订单bean
	 * @param callback
	 *            下单回调
	 */
	final void sendOrder(Context context, final OrderBean orderBean,
			final AbstractAsyncTask.Callback callback) {
		// These checks throw before any network call, so a bad argument never leads to a callback.
		if (orderBean == null) {
			throw new IllegalArgumentException("order params is invalid");
		}

		if (callback == null) {
			throw new IllegalArgumentException("order callback is invalid");
		}

		OrderReq request = new OrderReq(orderBean.getPayChannel().PayType,
				orderBean.getPayInfo(), orderBean.getFeeID(),
				orderBean.getFinalPayPrice(), orderBean.getIgnoreLast(),
				orderBean.getPayPwd(), orderBean.getTransID());

		Logger.debug(request.toString());

		HttpReqTask.getInstance().order(request,
				new OrderRequestCallback(this, orderBean, callback, context));

	}

}
