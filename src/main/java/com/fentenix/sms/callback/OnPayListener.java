/*
 * Receives a payment's outcome: order id and amount on success, or a result code and message.
 */
package com.fentenix.sms.callback;

public interface OnPayListener {
	public void onSuccess(String orderId ,int amount);
	public void onFailed(String resultCode,String message);
}
