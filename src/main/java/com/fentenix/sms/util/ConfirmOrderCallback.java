/*
 * Receives the result of the confirm-order request. On failure it reports the order's channel
 * price and user order id to the SmsPay pay callback as unsuccessful, with the error message. On
 * success it calls strategy(3) on PayStrategy.
 */
package com.fentenix.sms.util;

import com.fentenix.sms.callback.OnComfirmOrderListener;
import com.fentenix.sms.model.Order;
import com.fentenix.sms.pay.PayStrategy;
import com.fentenix.sms.pay.SmsPay;

final class ConfirmOrderCallback implements OnComfirmOrderListener {

	private final Order order;

	ConfirmOrderCallback(ConfirmClickListener confirmClickListener, Order order) {

		this.order = order;
	}

	@Override
	public final void onFailed(String errorCode, String errorMsg) {
		SmsPay.getInstance().getPayCallback().callbackHandler(false, order.channel_price,
				order.user_order_id, "110000", errorMsg);
	}

	@Override
	public final void onSuccess() {
		PayStrategy.getInstance().strategy(3);
	}

}
