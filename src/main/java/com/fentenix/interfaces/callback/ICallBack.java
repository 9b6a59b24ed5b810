/*
 * Callback with no arguments, for signalling that something has happened.
 */
package com.fentenix.interfaces.callback;

/**
 * 无参数的回调
 */
public interface ICallBack {
	void onCallBack();
}
