/*
 * Relays login and registration results to IpayOpenidApi.mAccountCallback. arg1 picks the case
 * (1000 login, 2000 register), arg2 is the result code and obj an optional Response. Any other
 * arg1 is ignored.
 */
package com.fentenix.openid.channel.ipay;

import android.os.Handler;
import android.os.Message;

import com.fentenix.interfaces.network.framwork.Response;

final class ApiResultHandler extends Handler {
	final IpayOpenidApi api;

	ApiResultHandler(IpayOpenidApi api) {
		this.api = api;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1000:
			Response loginResult = null;
			if (msg.obj != null) {
				loginResult = (Response) msg.obj;
			}
			IpayOpenidApi.mAccountCallback.onCallBack(msg.arg2, loginResult);
			break;
		case 2000:
			Response registerResult = null;
			if (msg.obj != null) {
				registerResult = (Response) msg.obj;
			}
			IpayOpenidApi.mAccountCallback.onCallBack(msg.arg2, registerResult);
			break;
		}
		super.handleMessage(msg);
	}

}
