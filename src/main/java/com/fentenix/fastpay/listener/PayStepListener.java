package com.fentenix.fastpay.listener;

/**
 * Callbacks around a single pay step: start, finish and error. None of them carries any data.
 */
public interface PayStepListener {

	void onStepStart();

	void onStepFinish();

	void onStepError();
}
