/*
 * Builds an order request from an OrderBean and sends it through the shared HttpReqTask. The reply
 * goes to an OrderRequestCallback, which carries the caller's callback and Context so the later
 * answer reaches the right caller.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

/**
 * 微信支付下单
 * 
 */
public class OnOrder {
	/**
	 * TAG
	 */
	static final String TAG = OnOrder.class.getSimpleName();

	/**
	 * 下单
	 * 
	 * @param context
	 *            调用下单模块的Context
	 * @param orderBean
	 *            订单参数
	 * @param callback
	 *            结果回调
	 */
	final void placeOrder(Context context, OrderBean orderBean, AbstractAsyncTask.Callback callback) {
		// Both checks run before any request is built, so an invalid call throws
		// IllegalArgumentException and nothing is sent.
		if (orderBean == null) {
			throw new IllegalArgumentException("order params is invalid");
		}
		if (callback == null) {
			throw new IllegalArgumentException("order callback is invalid");
		}
		// 构造下单请求体
		OrderReq orderReq = new OrderReq(orderBean.getPayChannel().PayType, orderBean.getPayInfo(),
				orderBean.getFeeID(), orderBean.getFinalPayPrice(), orderBean.getIgnoreLast(),
				orderBean.getPayPwd(), orderBean.getTransID());
		Logger.info(orderReq.toString());
		// 开始下单请求
		HttpReqTask.getInstance().order(orderReq, new OrderRequestCallback(this, orderBean, callback, context));
	}

}
