/*
 * Runs on the UI thread to turn a failed SMS payment into analytics and a callback. With an error
 * code, it logs an event chosen by the channel's pay type, then sorts the code into a cancel,
 * tip-dialog, toast-and-update or failure branch. Without a code, it reports the default failure
 * code.
 */
package com.fentenix.pay.channel.smspay;

import android.text.TextUtils;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.utils.Analytics;

import java.util.HashMap;

final class SmsPayResultTask implements Runnable { 
	final SmsPayCallback callback;
	final String errorCode;
	final String errorMsg;
	final String orderId;
	
	SmsPayResultTask(SmsPayCallback callback, String errorCode, String errorMsg, String orderId) {
		this.callback = callback;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.orderId = orderId;
	}

		@Override
		public final void run() {
			if (!TextUtils.isEmpty(this.errorCode)) {

				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("code", errorCode);
				// An order with no fee ID is tagged as a recharge, otherwise as a pay.
				if (TextUtils.isEmpty(callback.payHandler.orderBean.getFeeID())) {
					hashmap.put("PayType", "recharge");
				} else {
					hashmap.put("PayType", "pay");
				}
				// Only pay types 30, 31 and 32 log an event; any other type skips analytics but
				// still reaches the branches below.
				if (callback.payHandler.orderBean.getPayChannel().PayType == 30) {
					Analytics.onEvent("10086sms_return_code", hashmap);
				} else if (callback.payHandler.orderBean.getPayChannel().PayType == 31) {
					Analytics.onEvent("10010sms_return_code", hashmap);
				} else if (callback.payHandler.orderBean.getPayChannel().PayType == 32) {
					Analytics.onEvent("10000sms_return_code", hashmap);
				}

				// Code 110009 is the only one treated as a user cancel, and it is reported with
				// -101.
				if ("110009".equals(errorCode)) {
					SMSPayHandler.showToast(this.callback.payHandler,
							"取消支付");
					this.callback.payHandler.callback.onPayCancel(-101);
				} else if (!"110001".equals(errorCode)
						&& !"110002".equals(errorCode)
						&& !"110007".equals(errorCode)
						&& !"119996".equals(errorCode)) {
					// Codes in this list show the message as a toast and call update(1); any code
					// outside both lists is parsed as an integer and passed to onPayFail.
					if (!"110000".equals(errorCode)
							&& !"110005".equals(errorCode)
							&& !"111000".equals(errorCode)
							&& !"111001".equals(errorCode)
							&& !"110017".equals(errorCode)
							&& !"111009".equals(errorCode)
							&& !"114000".equals(errorCode)
							&& !"114003".equals(errorCode)) {
						this.callback.payHandler.callback
								.onPayFail(this.orderId, Integer
										.parseInt(this.errorCode),
										this.errorMsg,
										this.callback.payHandler.payInfo
												.getView_Schema());
					} else {
						SMSPayHandler.showToast(this.callback.payHandler,
								this.errorMsg);
						this.callback.payHandler.callback
								.update(1);
					}
				} else {
					// The first list of codes gets a tip dialog instead of a toast, followed by
					// the same update(1).
					SMSPayHandler.showTipDialog(this.callback.payHandler, this.errorMsg);
					this.callback.payHandler.callback.update(1);
				}
			} else {
				// A failure without a code is reported with the default failure code.
				this.callback.payHandler.callback.onPayFail(this.orderId, FenteNix.PAY_FAIL_DEFAULT,
						this.errorMsg, this.callback.payHandler.payInfo.getView_Schema());
			}

		}
	}
