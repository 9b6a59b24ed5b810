/*
 * Starts a Tenpay payment. It stores the order, callback, activity and a TenpayServiceHelper in
 * fields that TenPayOrderCallback later reads, and it places an order only when the Tenpay service
 * is installed.
 */
package com.fentenix.pay.channel.tenpay;

import android.app.Activity;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;
import com.tenpay.android.service.TenpayServiceHelper;

public class TenPayHandler implements PayChannelInterface {
	public static final String TAG = TenPayHandler.class.getSimpleName();
	PayCallback payCallback;
	Activity activity;
	OrderBean orderBean;
	PayInfoBean payInfoBean;
	TenpayServiceHelper tenpayHelper;
  
	@Override
	public void startPay(OrderBean orderbean, PayCallback paycallback,
			Activity activity) {
		Logger.info("------------------Ten Pay start");
		Logger.info("------------------orderBean :" + orderbean.toString());
		this.orderBean = orderbean;
		this.payCallback = paycallback;
		this.activity = activity;
		this.tenpayHelper = new TenpayServiceHelper(activity);
		// Without the service, installation is started and the payment is reported as ordered and
		// then cancelled with code -105, so no order request is sent.
		if (tenpayHelper.isTenpayServiceInstalled())
			(new OnOrder()).placeOrder(activity, orderBean,
					new TenPayOrderCallback(this));
		else {
			tenpayHelper.installTenpayService();
			payCallback.OnorderSuccess();
			paycallback.onPayCancel(-105);
		}
	}
}
