/*
 * Receives the outcome of an HTTP request, tagged with the callback code that names the request
 * kind.
 */
package com.fentenix.sms.callback;

public interface OnNetListener {
	public void onSuccess(int callback, String data);
	public void onFailed(int callback,String data, String message);
	public void onTimeout(int callback);
}
