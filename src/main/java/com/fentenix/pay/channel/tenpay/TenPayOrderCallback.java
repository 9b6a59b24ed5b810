/*
 * Handles the order reply for a Tenpay payment. It logs an analytics event with the return code
 * and calls OnorderSuccess for every reply, then branches on the code. A code of 0 builds a
 * PayInfoBean and may hand off to the plugin handler, codes 6110 and 6111 query a previous order,
 * and any other code reports an order failure.
 */
package com.fentenix.pay.channel.tenpay;

import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.pay.channel.tenpay.plugin.TenPayPluginHandler;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

final class TenPayOrderCallback implements AbstractAsyncTask.Callback {
	final TenPayHandler handler;

	TenPayOrderCallback(TenPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCallback(Object obj) {
		OrderMsgResponse orderMsgResponse = (OrderMsgResponse) obj;
		Logger.info("------------------resp :" + orderMsgResponse.getRetCode());
		Logger.info("------------------Msg  :" + orderMsgResponse.getErrorMsg());
		Logger.info("------------------PayChannel_child  :" + orderMsgResponse.getPayChannel_child());
		HashMap eventParams = new HashMap();
		// The code is logged as a string, so a return code of 0 is sent as "0".
		eventParams.put("code", "" + orderMsgResponse.getRetCode());
		if (TextUtils.isEmpty(handler.orderBean.getFeeID()))
			eventParams.put("PayType", "recharge");
		else
			eventParams.put("PayType", "pay");
		Analytics.onEvent("tenpay_interface", eventParams);
		handler.payCallback.OnorderSuccess();
		if (orderMsgResponse.getRetCode() == 0) {
			// The new PayInfoBean replaces any earlier one on the handler, and update(0) is called
			// only after it is filled.
			handler.payInfoBean = new PayInfoBean();
			if (orderMsgResponse.getPayChannel_child() != null)
				handler.payInfoBean.setPayChannel_child(orderMsgResponse
						.getPayChannel_child());
			handler.payInfoBean.setPayChannel(handler.orderBean.getPayChannel().PayType);
			handler.payInfoBean.setOrderID(orderMsgResponse.getOrderID());
			handler.payInfoBean.setPayInfo(orderMsgResponse.getPayInfo());
			handler.payInfoBean
					.setPayParam(orderMsgResponse.getPayParam());
			if (orderMsgResponse.view_Schema != null)
				handler.payInfoBean.setView_Schema(orderMsgResponse.view_Schema);
			handler.payCallback.update(0);
			// Only a non-empty PayParam together with child channel 9 reaches TenPayPluginHandler.
			// An empty PayParam, a missing child channel or any other channel value fails the
			// order with code 600 and a fixed message.
			if (!TextUtils.isEmpty(orderMsgResponse.getPayParam())) {
				if (orderMsgResponse.getPayChannel_child() != null
						&& orderMsgResponse.getPayChannel_child().intValue() == 9)
					new TenPayPluginHandler().handler(handler.payInfoBean,
							handler.payCallback, handler.activity,
							handler.orderBean, handler.tenpayHelper);
				else
					handler.payCallback
							.onOrderFail(
									handler.payInfoBean.getOrderID(),
									600,
									"支付通道维护中，请使用其他方式支付",
									null);
			} else {
				handler.payCallback
						.onOrderFail(
								handler.payInfoBean.getOrderID(),
								600,
								"支付通道维护中，请使用其他方式支付",
								null);
			}
		} else if (orderMsgResponse.getRetCode() != 6111
				&& orderMsgResponse.getRetCode() != 6110) {
			// The order ID falls back to an empty string when the reply has none.
			String orderId = "";
			if (!TextUtils.isEmpty(orderMsgResponse.getOrderID()))
				orderId = orderMsgResponse.getOrderID();
			handler.payCallback.onOrderFail(
					orderId,
					orderMsgResponse.getRetCode(),
					orderMsgResponse.getErrorMsg(), orderMsgResponse.getPayInfo(),
					orderMsgResponse.view_Schema);
		} else {
			// Codes 6110 and 6111 skip the failure report and instead pass the order ID, channel,
			// code and message to onQueryPrev.
			handler.payCallback.onQueryPrev(orderMsgResponse
					.getOrderID(), handler.orderBean.getPayChannel(), orderMsgResponse
					.getRetCode(), orderMsgResponse.getErrorMsg());
		}
	}
}
