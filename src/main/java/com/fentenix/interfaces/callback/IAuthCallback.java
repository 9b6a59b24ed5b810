/*
 * Receives a login or registration result code with the server Response.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.network.framwork.Response;

/**
 * 登录/注册结果回调
 */
public interface IAuthCallback {
	void onCallBack(int resultCode, Response response);
}
