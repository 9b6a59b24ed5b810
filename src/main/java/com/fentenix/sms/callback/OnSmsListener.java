/*
 * Receives the outcome of sending one SMS, with its port, content, phone number, order id and
 * flag.
 */
package com.fentenix.sms.callback;

public interface OnSmsListener {

	public void onSendSmsSuccess(String port, String content, String phoneNum,
			String orderId, int flag);

	public void onSendSmsFailed(String port, String content, String phoneNum,
			String orderId, int flag);
}
