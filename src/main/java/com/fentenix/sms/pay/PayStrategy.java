/*
 * Singleton that holds one SMS order and runs its steps on the UI thread. start stores the order,
 * request params, listener and dialog colors, then calls strategy(1). strategy records the step in
 * a shared field and posts this object to the UI thread, where run reads the field. If strategy is
 * called again before run executes, the newer step is the one that runs.
 */
package com.fentenix.sms.pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.model.Order;
import com.fentenix.sms.model.RequestParams;
import com.fentenix.sms.util.UI;

/**
 * 一个订单的支付步骤, 均在UI线程执行: 1 显示确认框; 2 确认框的确定键请服务器确认订单(ConfirmClickListener);
 * 3 确认后发送计费短信, 通知已下单
 */
public class PayStrategy implements Runnable {
	private static final String TAG = PayStrategy.class.getSimpleName();
	private static PayStrategy instance;
	private Activity activity;
	private Order order;
	private RequestParams requestParams;
	private OnPayListener payListener;
	private int dialogBackground;
	private int textColor;
	private int step;

	public static synchronized PayStrategy getInstance() {
		if (instance == null) {
			instance = new PayStrategy();
		}
		return instance;
	}

	/** 服务器生成订单后开始第1步 */
	public void start(Context context, Order order, RequestParams requestParams, OnPayListener payListener,
			int dialogBackground, int textColor) {
		// The cast fails with ClassCastException if the context is not an Activity.
		this.activity = (Activity) context;
		this.order = order;
		this.requestParams = requestParams;
		this.payListener = payListener;
		this.dialogBackground = dialogBackground;
		this.textColor = textColor;
		strategy(1);
	}

	public Order getOrder() {
		return order;
	}

	public void strategy(int step) {
		this.step = step;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		// Step 3 sends the order's text to the channel port and reports success. Any other step
		// shows the confirm dialog again.
		if (step == 3) {
			Log.d(TAG, "send sms to " + order.channel_port + ": " + order.channel_order);
			SmsManager.getDefault().sendTextMessage(order.channel_port, null, order.channel_order, null, null);
			payListener.onSuccess(order.user_order_id, order.channel_price);
		} else {
			// The price is divided by 100 and shown with two decimals; for example, 150 becomes
			// "1.50".
			UI.showDialog(activity, order.channel_prompt_tip, requestParams.tab1, requestParams.tab2,
					requestParams.tab1_content, requestParams.tab2_content,
					String.format("%.2f", order.channel_price / 100f), dialogBackground, textColor, payListener).show();
		}
	}

	public void payCancel() {
		// A cancel is always reported to the listener with code 110009.
		payListener.onFailed("110009", "取消支付");
	}
}
