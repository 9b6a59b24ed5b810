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
		Logger.debug((new StringBuilder()).append("is_success :").append(isSuccess)
				.toString());
		Logger.debug((new StringBuilder()).append("error_code :").append(errorCode)
				.toString());
		Logger.debug((new StringBuilder()).append("error_msg :").append(errorMsg)
				.toString());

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
