/*
 * Receives the result of an order-confirmation request: success, or a result code with a message.
 */
package com.fentenix.sms.callback;

public interface OnComfirmOrderListener {

	/**
	 * 第二次确认回调
	 */
	 void onSuccess();
	 void onFailed(String resultCode , String message);
	
}
