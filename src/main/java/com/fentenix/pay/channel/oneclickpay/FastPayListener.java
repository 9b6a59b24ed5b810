/*
 * Relays the fast-pay outcome to the handler's PayCallback. Success reports the handler's order id
 * and view schema. Failure and cancellation both report onPayCancel with code -101. Each relay is
 * skipped when no callback is set.
 */
package com.fentenix.pay.channel.oneclickpay;

import com.fentenix.fastpay.listener.PayStepListener;
import com.fentenix.utils.Logger;

final class FastPayListener implements PayStepListener{
	final OnekeyPayHandler handler;
	FastPayListener(OnekeyPayHandler handler){
		this.handler=handler;
	}
	@Override
	public final void onPaySuccess() {
		Logger.info("一键支付成功");
		if(handler.mCallback!=null)
			handler.mCallback.onPaySuccess(handler.mPayInfo.getOrderID(), handler.mPayInfo.getView_Schema());
		
	}

	@Override
	public final void onPayFailed() {
		Logger.info("一键支付失败");
		if(handler.mCallback!=null)
			handler.mCallback.onPayCancel(-101);
		
	}

	@Override
	public final void onPayCancelled() {
		Logger.info("一键支付取消");
		if(handler.mCallback!=null)
			handler.mCallback.onPayCancel(-101);
		
	}
}
