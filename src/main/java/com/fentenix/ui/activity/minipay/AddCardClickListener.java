/*
 * Click handler for the add-card row of BankCardActivity: it logs an analytics event, then passes
 * the activity's charge flag and amount to startBindOrCharge.
 */
package com.fentenix.ui.activity.minipay;

import android.view.View;

import com.fentenix.utils.Analytics;

final class AddCardClickListener implements View.OnClickListener {
	final BankCardActivity activity;

	AddCardClickListener(BankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Analytics.onEvent("000707",
				null);
		activity.startBindOrCharge(activity.charge, activity.amount);
	}
}
