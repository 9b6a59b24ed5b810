/*
 * Click handler for the confirm button. It takes the current order from PayStrategy and shows a
 * progress spinner tied to a new RequestManager. It then sends a confirm-order request with the
 * sign from SmsPay. The ConfirmOrderCallback built here receives the result of that request.
 */
package com.fentenix.sms.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.model.Order;
import com.fentenix.sms.net.RequestManager;
import com.fentenix.sms.pay.PayStrategy;
import com.fentenix.sms.pay.SmsPay;

final class ConfirmClickListener implements View.OnClickListener {

	private final OnPayListener onPayListener;

	private final Context context;

	ConfirmClickListener(OnPayListener onPayListener, Context context) {
		this.onPayListener = onPayListener;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Order order = PayStrategy.getInstance().getOrder();
		ConfirmOrderCallback callback = new ConfirmOrderCallback(this, order);
		
		Log.d("callback", "点击确认支付之前onPayListener: "+onPayListener);
		
		RequestManager manager = new RequestManager(context, callback,
				onPayListener);
		// With no current order, nothing is requested and the pay dialog stays open.
		if (order != null) {
			// The context given to the constructor must be an Activity, because it is cast here.
			UI.showProgress((Activity) context, "星云安全支付，正在加载...", manager);
			manager.requestConfirmOrder(order.user_order_id, order.pay_order_id,
					SmsPay.getInstance().getSign());
			
			Log.d("sign", "确认订单sign"+SmsPay.getInstance().getSign());
			
			
			// Only the pay dialog is closed here; the spinner posted to the UI thread stays up.
			UI.dismissDialog(UI.dialog);
		}
	}

}
