package com.fentenix.fastpay.listener;

/**
 * The outcome of a one-key card payment: paid, failed or cancelled. None of them carries any data.
 */
public interface PayStepListener {

	void onPaySuccess();

	void onPayFailed();

	void onPayCancelled();
}
