/*
 * Runs SMS payment. startPay stores the activity, order and callback, initialises SmsPay, then
 * places the order with a SmsOrderResponseCallback. That callback fills payInfo and, when pay
 * parameters exist, calls requestSmsPay. The static toast and dialog helpers take the handler
 * explicitly and read its activity and orderBean, so they need startPay to have run first.
 */
package com.fentenix.pay.channel.smspay;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;
import com.fentenix.sms.pay.SmsPay;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Logger;

public class SMSPayHandler implements PayChannelInterface {

	final static String TAG=SMSPayHandler.class.getSimpleName();
	Activity activity;
	PayInfoBean payInfo;
	PayCallback callback;
	OrderBean orderBean;
	
	static void requestSmsPay(SMSPayHandler handler, String payParam) {
		SmsPay.getInstance().requestPay(handler.activity, payParam, new SmsPayCallback(handler));
	}

	/**
	 * The dialog cannot be dismissed with the back key, so the user must pick a button. The
	 * positive button reports the order through onPaying. The negative button reports it through
	 * onPaySuccess. The title is the channel's PayTypeDesc followed by "支付".
	 */
	static void showPayResultDialog(SMSPayHandler handler, String message, String orderId, View_Schema schema, Activity activity) {
		new CommonDialog.Builder(activity).setTitle(handler.orderBean.getPayChannel().PayTypeDesc + "支付")
				.setCancelable(false).setMessage(message)
				.setPositiveButton("回到游戏等待", new SmsPayingClickListener(handler, orderId, schema))
				.setNegativeButton("查询支付结果", new SmsPayClickListener(handler, orderId, schema)).show();
	}

	static void showToast(SMSPayHandler handler, String message) {
		Toast.makeText(handler.activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike the result dialog, this one's single button only dismisses it and reports nothing to
	 * the callback.
	 */
	static void showTipDialog(SMSPayHandler handler, String message) {
		CommonDialog.Builder builder = new CommonDialog.Builder(handler.activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new SmsDismissClickListener(handler));
		builder.show();
	}
	
	@Override
	public void startPay(OrderBean orderBean, PayCallback callback, Activity activity) {
		Logger.debug("------------ sms Pay  start ");
		Logger.debug("------------ orderBean:"+orderBean.toString());
		this.activity=activity;
		this.orderBean=orderBean;
		this.callback=callback;
		// SmsPay is initialised before the order is placed, since the order reply may go straight
		// to requestSmsPay.
		SmsPay.init(activity);
		Logger.debug("------------ sms Pay  init 成功 ");
		OnOrder onOrder = new OnOrder();
		onOrder.placeOrder(this.activity, this.orderBean, new SmsOrderResponseCallback(this));
	}
}
