/*
 * Static slot for the integrator's single pay-result callback; setCallback replaces it, and
 * getCallback returns null until one is set.
 */
package com.fentenix.interfaces.callback;

public class CallbackUtil {
	private static IPayResultCallback callback;

	public static void setCallback(IPayResultCallback payResultCallback) {
		callback = payResultCallback;
	}

	public static IPayResultCallback getCallback() {
		return callback;
	}
}
