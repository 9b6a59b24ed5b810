/*
 * Starts the wap payment flow by storing the caller's PayCallback in a static field that the
 * activity and its callbacks use to report results. It then launches WeixinWapPayActivity with the
 * OrderBean as an extra keyed by TAG.
 */
package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

public class WeixinPayHandler implements PayChannelInterface {

	private Activity activity;
	private OrderBean orderBean;

	public static final String TAG = WeixinPayHandler.class.getSimpleName();

	public static PayCallback mCallback;

	@Override
	public void startPay(OrderBean orderBean, PayCallback mCallback, Activity activity) {
		this.activity = activity;
		// Because the field is static, each startPay call replaces it, so only the latest caller
		// receives results.
		WeixinPayHandler.mCallback = mCallback;
		this.orderBean = orderBean;
		Logger.info(	" -------------微信wap支付 start ");
		Intent intent = new Intent();
		intent.putExtra(TAG, this.orderBean);
		intent.setClass(this.activity, WeixinWapPayActivity.class);
		this.activity.startActivity(intent);
	}

}
