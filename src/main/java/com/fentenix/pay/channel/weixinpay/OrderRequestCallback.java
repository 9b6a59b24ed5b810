/*
 * Turns the JSON reply to an order request into an OrderMsgResponse and passes it to the caller's
 * callback, whether the network layer reports success or error. Both paths copy the order id,
 * sub-channel, pay params, view schema and header code and message, and attach the PayInfo of the
 * original OrderBean. A reply that does not decode as OrderRsp yields a response with RetCode 1001
 * and a localized failure message. onPreExecute and dismissPD do nothing.
 */
package com.fentenix.pay.channel.weixinpay;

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

/**
 * Holds the bean, Context and callback from placeOrder so the asynchronous reply can be tied back
 * to the order that sent it.
 */
final class OrderRequestCallback implements NetworkCallback {
	final OrderBean orderBean;
	final Context context;
	final AbstractAsyncTask.Callback callback;
	final OnOrder order;

	OrderRequestCallback(OnOrder order, OrderBean orderBean, AbstractAsyncTask.Callback callback, Context context) {
		this.order = order;
		this.orderBean = orderBean;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExeute(JSONObject json) {
		// A null decode result is treated as a malformed or non-order reply and takes the else
		// branch.
		OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, json);
		if (orderRsp != null) {
			OrderMsgResponse orderResp = new OrderMsgResponse();
			// Order info and view are optional, and when absent the matching response fields keep
			// their defaults. The header code and message are copied in every decoded case.
			if (orderRsp.getOrderInfo() != null) {
				orderResp.OrderID = orderRsp.getOrderInfo().OrderID;
				orderResp.PayChannel_child = orderRsp.getOrderInfo().payChannel;
				orderResp.PayParam = orderRsp.getOrderInfo().PayParam;
			}
			if (orderRsp.getView() != null) {
				orderResp.view_Schema = orderRsp.getView();
			}
			orderResp.RetCode = orderRsp.getmHeader().RetCode;
			orderResp.ErrorMsg = orderRsp.getmHeader().ErrMsg;
			// PayInfo comes from the request bean, not from the reply, so the caller gets back
			// what it sent.
			orderResp.PayInfo = orderBean.getPayInfo();
			if (callback != null) {
				callback.onCallback(orderResp);
			}
		} else {
			Logger.error("订单请求响应为空或者CmdID不对!!!");
			OrderMsgResponse orderResp = new OrderMsgResponse();
			Logger.error("消息格式错误.json=[" + json.toString() + "]非下单协议");
			// Code 1001 marks a reply that could not be read as an order response. The message
			// comes from the app's string resources through the stored Context.
			orderResp.RetCode = 1001;
			orderResp.ErrorMsg = ResourceLookup.getString(context, "ipay_common_pay_fail");
			if (callback != null) {
				callback.onCallback(orderResp);
			}
		}
	}

	@Override
	public final void onError(JSONObject json) {
		Logger.error("订单请求响应onError回调!!!");
		OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, json);
		// A body that is not an order response fails as it does in onPostExeute.
		if (orderRsp == null) {
			onPostExeute(json);
			return;
		}
		OrderMsgResponse orderResp = new OrderMsgResponse();
		if (orderRsp.getOrderInfo() != null) {
			orderResp.OrderID = orderRsp.getOrderInfo().OrderID;
			orderResp.PayChannel_child = orderRsp.getOrderInfo().payChannel;
			orderResp.PayParam = orderRsp.getOrderInfo().PayParam;
		}
		if (orderRsp.getView() != null) {
			orderResp.view_Schema = orderRsp.getView();
		}
		orderResp.RetCode = orderRsp.getmHeader().RetCode;
		orderResp.ErrorMsg = orderRsp.getmHeader().ErrMsg;
		orderResp.PayInfo = orderBean.getPayInfo();
		// Unlike the success path, this path logs the server's message before reporting it. The
		// reported fields are built the same way.
		Logger.error(orderResp.ErrorMsg);
		if (callback != null) {
			callback.onCallback(orderResp);
		}
	}

	@Override
	public final void dismissPD() {

	}

}
