/*
 * Decodes the order server's JSON reply into an OrderMsgResponse and hands it to the callback
 * given to OnOrder. Error and normal bodies are mapped the same way: the order ID, child channel
 * and pay parameters come from the order info, then the view schema, then the header's code and
 * message. A body that does not decode as an order response becomes code 1001 with a localized
 * failure message.
 */
package com.fentenix.pay.channel.tenpay;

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

final class OrderRequestCallback implements NetworkCallback {
	final OrderBean orderBean;
	final AbstractAsyncTask.Callback callback;
	final Context context;
	final OnOrder order;

	OrderRequestCallback(OnOrder order, OrderBean orderbean, AbstractAsyncTask.Callback callBack,
			Context context) {
		this.order = order;
		this.orderBean = orderbean;
		this.callback = callBack;
		this.context = context;
	}

	@Override
	public final void onError(JSONObject jsonobject) {
		Logger.error("订单请求响应onError回调!!!");
		OrderRsp rsp = (OrderRsp) Response.decodeJson(OrderRsp.class, jsonobject);
		// A body that is not an order response fails as it does in onPostExeute.
		if (rsp == null) {
			onPostExeute(jsonobject);
			return;
		}
		OrderMsgResponse msgResponse = new OrderMsgResponse();

		// Order info and view are optional, and when absent those fields keep their defaults; the
		// header, by contrast, is always read.
		if (rsp.getOrderInfo() != null) {
			msgResponse.OrderID = rsp.getOrderInfo().OrderID;
			msgResponse.PayChannel_child = rsp.getOrderInfo().payChannel;
			msgResponse.PayParam = rsp.getOrderInfo().PayParam;
		}
		if (rsp.getView() != null) {
			msgResponse.view_Schema = rsp.getView();
		}
		msgResponse.RetCode = rsp.getmHeader().RetCode;
		msgResponse.ErrorMsg = rsp.getmHeader().ErrMsg;
		// PayInfo is copied from the local order bean, not from the reply.
		msgResponse.PayInfo = orderBean.getPayInfo();
		Logger.error(msgResponse.ErrorMsg);
		if (callback != null)
			callback.onCallback(msgResponse);
	}

	@Override
	public void onPostExeute(JSONObject result) {
		OrderRsp rsp = (OrderRsp) Response.decodeJson(OrderRsp.class, result);
		if (rsp != null) {
			OrderMsgResponse msgResponse = new OrderMsgResponse();

			if (rsp.getOrderInfo() != null) {
				msgResponse.OrderID = rsp.getOrderInfo().OrderID;
				msgResponse.PayChannel_child = rsp.getOrderInfo().payChannel;
				msgResponse.PayParam = rsp.getOrderInfo().PayParam;
			}
			if (rsp.getView() != null) {
				msgResponse.view_Schema = rsp.getView();
			}
			msgResponse.RetCode = rsp.getmHeader().RetCode;
			msgResponse.ErrorMsg = rsp.getmHeader().ErrMsg;
			msgResponse.PayInfo = orderBean.getPayInfo();
			if (callback != null)
				callback.onCallback(msgResponse);
		} else {
			Logger.error("订单请求响应为空或者CmdID不对!!!");
			OrderMsgResponse msgResponse = new OrderMsgResponse();
			Logger.error("消息格式错误.json=[" + result.toString() + "]非下单协议");
			// A reply that fails to decode, such as JSON for another command, gets the fixed code
			// 1001, which TenPayOrderCallback sends down its order-failure branch because it is
			// not 0, 6110 or 6111.
			msgResponse.RetCode = 1001;
			msgResponse.ErrorMsg = ResourceLookup.getString(context,
					"ipay_common_pay_fail");
			if (callback != null)
				callback.onCallback(msgResponse);
		}
	}

	/**
	 * No progress UI is shown or hidden for this request.
	 */
	@Override
	public void onPreExecute() {

	}

	@Override
	public void dismissPD() {

	}

}
