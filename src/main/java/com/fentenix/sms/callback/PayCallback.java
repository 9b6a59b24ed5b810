package com.fentenix.sms.callback;

public interface PayCallback {
	public void callbackHandler(boolean isPay, int amount, String channel,
			String thirdOrderId, String spID);
}
