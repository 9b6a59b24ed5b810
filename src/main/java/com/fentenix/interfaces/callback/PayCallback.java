/*
 * Contract for a channel reporting to the SDK, covering order placement, payment success, pending
 * payment, failure and cancellation, plus state and order-id updates. The three onOrderFail
 * overloads differ only in their extra data: an untyped object, pay info with a view, or a
 * lead-registration flag with a view.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/**
 * 支付通道向SDK报告的下单及支付结果
 */
public interface PayCallback {
	void OnorderSuccess();

	void onOrderFail(String orderId, int code, String msg, Object extra);

	void onOrderFail(String orderId, int code, String msg, String payInfo, View_Schema view);

	void onOrderFail(String orderId, int code, String msg, int leadRegFlag, View_Schema view);

	void onQueryPrev(String orderId, Paytype_Schema payType, int code, String msg);

	void onPaySuccess(String orderId, View_Schema view);

	void onPaying(String orderId, View_Schema view);

	void onPayFail(String orderId, int code, String msg, Object extra);

	void onPayCancel(int code);

	void update(int state);

	void updateOrderID(String orderId);
}
