/*
 * Turns each payment message into a PayCallback call on GamePayHandler, chosen by return code. 0
 * is success and -101 is cancel. 6111 and 6110 report the order and query the previous one. 9876
 * is an order failure for the recharge list, and CARD_PAY_CODE calls update(1). Every other code
 * is a failure that carries the order id and pay info.
 */
package com.fentenix.pay.channel.gamepay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Logger;

/**
 * 支付结果的Handler
 */
final class PayResultHandler extends Handler {

	final GamePayHandler payHandler;

	PayResultHandler(GamePayHandler payHandler) {
		this.payHandler = payHandler;
	}

	@Override
	public final void handleMessage(Message msg) {
		OrderMsgResponse response = (OrderMsgResponse) msg.obj;
		Logger.debug("-----------:" + response.RetCode);
		Logger.debug("-----------:" + response.getErrorMsg());
		if (response.RetCode == 0) {// 成功
			payHandler.payCallback.onPaySuccess(response.OrderID,
					response.view_Schema);
		} else {
			if (response.RetCode == -101) {// 用户取消
				payHandler.payCallback.onPayCancel(-101);
			} else if (response.getRetCode() == 6111
					|| response.getRetCode() == 6110) {
				payHandler.payCallback.OnorderSuccess();
				payHandler.payCallback.onQueryPrev(response.getOrderID(),
						GamePayHandler.currentOrder.getPayChannel(),
						response.getRetCode(), response.getErrorMsg());
			} else if (response.getRetCode() == 9876){//跳转到充值列表
				payHandler.payCallback.onOrderFail("", response.RetCode, response.ErrorMsg, null);
			}else if (response.getRetCode() == GamePayHandler.CARD_PAY_CODE) {
				payHandler.payCallback.update(1);
			} else {
				// A null or empty order id is passed on as an empty string, never as null.
				String orderID = "";
				if (!TextUtils.isEmpty(response.getOrderID())) {
					orderID = response.getOrderID();
				}
				// 交易失败
				payHandler.payCallback.onOrderFail(orderID, response.getRetCode(),
						response.getErrorMsg(), response.getPayInfo(),
						response.view_Schema);
			}
		}
		super.handleMessage(msg);
	}
}
