/*
 * Single callback for a payment result, carrying success, amount, order id, error code and
 * message.
 */
package com.fentenix.sms.callback;

public interface PayCallback {
	public void callbackHandler(boolean isSuccess, int amount, String orderId,
			String errorCode, String errorMsg);
}
