/*
 * Entry point for SMS pay. init copies the package name and app label into AppData, which
 * JSONHelper adds to the order request, so init should run before requestPay. requestPay parses
 * payParam with Gson, keeps the callback and starts the request with a white dialog background and
 * dark gray text. The OnPayListener results are forwarded to the callback.
 */
package com.fentenix.sms.pay;

import android.app.Activity;
import android.graphics.Color;

import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.callback.PayCallback;
import com.fentenix.sms.model.AppData;
import com.fentenix.sms.model.RequestParams;
import com.fentenix.sms.net.RequestManager;
import com.google.gson.Gson;

/**
 * 短信支付入口: payParam(JSON, 字段同RequestParams)向服务器下单, 结果经PayCallback交给接入方
 */
public class SmsPay implements OnPayListener {
	private static SmsPay instance;
	private PayCallback payCallback;
	private RequestParams requestParams;

	public static void init(Activity activity) {
		AppData.packageName = activity.getPackageName();
		AppData.appName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
	}

	public static synchronized SmsPay getInstance() {
		if (instance == null) {
			instance = new SmsPay();
		}
		return instance;
	}

	public void requestPay(Activity activity, String payParam, PayCallback payCallback) {
		this.payCallback = payCallback;
		this.requestParams = new Gson().fromJson(payParam, RequestParams.class);
		new RequestManager(activity, this).requestPay(requestParams, Color.WHITE, Color.DKGRAY);
	}

	public String getSign() {
		// This needs requestPay to have run first, since requestParams is null until then.
		return requestParams.sign;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}

	@Override
	public void onSuccess(String orderId, int amount) {
		payCallback.callbackHandler(true, amount, orderId, "", "");
	}

	@Override
	public void onFailed(String resultCode, String message) {
		// On failure the caller's own user_order_id is reported, with amount 0.
		payCallback.callbackHandler(false, 0, requestParams.user_order_id, resultCode, message);
	}
}
