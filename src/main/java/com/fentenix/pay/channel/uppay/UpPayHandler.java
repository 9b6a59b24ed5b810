/*
 * Starts a UnionPay payment by opening UpPayResultActivity with the order as an extra keyed by
 * TAG. The callback goes into the static mCallback because the activity, created by Android from
 * the intent, receives only the order. Each startPay replaces the previous callback, so only the
 * latest payment's callback is reached.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

/**
 * 
 * 银联支付流程，负责初始化PayParam参数与订单请求动作。
 * 
 * 
 */
public class UpPayHandler implements PayChannelInterface {
	public static final String TAG = UpPayHandler.class.getSimpleName();
	public static final int HANDLER_MSG_ID = 10;
	public static PayCallback mCallback;
	private Activity activity;

	@Override
	public void startPay(OrderBean orderBean, PayCallback callback, Activity activity) {
		this.activity = activity;
		UpPayHandler.mCallback = callback;
		Logger.info(" -------------UpPay start ");
		Intent intent = new Intent(this.activity, UpPayResultActivity.class);
		intent.putExtra(TAG, orderBean);
		this.activity.startActivity(intent);

	}
}
