/*
 * Handles the back-to-list tap on the amount screen: it logs an analytics event chosen from the
 * activity's paySchema.PayType, then finishes the activity.
 */
package com.fentenix.ui.activity;

import android.view.View;

import com.fentenix.utils.Analytics;

final class BackToListClickListener implements android.view.View.OnClickListener {
	final SelectAmountActivity activity;

	BackToListClickListener(SelectAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// Paired codes share one event. A code not listed here logs nothing, but finish still
		// runs.
		switch(activity.paySchema.PayType){
			case 401:
			case 501:
				Analytics.onEvent("recharge_alipay_backtolist",null);
				break;
			case 402:
			case 502:
				Analytics.onEvent("recharge_tenpay_backtolist",null);
				break;
			case 4:
				Analytics.onEvent("recharge_cup_backtolist",null);
				break;
			case 403:
				Analytics.onEvent("recharge_wechatpay_backtolist",null);
				break;
			case 16:
				Analytics.onEvent("recharge_baidupay_backtolist",null);
				break;
			case 6:
				Analytics.onEvent("recharge_ifastpay_backtolist",null);
				break;

		}

		activity.finish();
	}
}
