/*
 * Contract for a payment channel plug-in: it starts paying an order and reports progress through
 * PayCallback.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;

/**
 * 支付通道插件接口
 */
public interface PayChannelInterface {
	void startPay(OrderBean orderBean, PayCallback payCallback, Activity activity);
}
