/*
 * Receives the final pay result code, a sign value and result text.
 */
package com.fentenix.interfaces.callback;

/**
 * 支付结果回调(接入方实现)
 */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
