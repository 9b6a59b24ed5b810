/*
 * Receives the result of an SMS payment. A success with no error code reports the order as placed
 * and shows a result dialog with the order ID. Any other result is handed to SmsPayResultTask on
 * the activity's UI thread.
 */
package com.fentenix.pay.channel.smspay;

import android.text.TextUtils;

import com.fentenix.sms.callback.PayCallback;
import com.fentenix.utils.Logger;

final class SmsPayCallback implements PayCallback {
	final SMSPayHandler payHandler;

	SmsPayCallback(SMSPayHandler payHandler) {
		this.payHandler = payHandler;
	}

	@Override
	public final void callbackHandler(boolean isSuccess, int amount, String orderId, String errorCode,
			String errorMsg) {
		Logger.debug("is_success :" + isSuccess);
		Logger.debug("error_code :" + errorCode);
		Logger.debug("error_msg :" + errorMsg);

		// Success needs both the flag and an empty code, so a true flag with any error code still
		// takes the failure path.
		if ((TextUtils.isEmpty(errorCode)) && (isSuccess)) {
			this.payHandler.callback.OnorderSuccess();
			SMSPayHandler.showPayResultDialog(this.payHandler,
					"已下单,支付成功会收到扣费短信确认;2分钟后也可以向客服核实订单",
							orderId,
							this.payHandler.payInfo.getView_Schema(),
							this.payHandler.activity);
		} else {
			this.payHandler.activity.runOnUiThread(new SmsPayResultTask(this, errorCode, errorMsg, orderId));
		}

	}
	
	
	
}
