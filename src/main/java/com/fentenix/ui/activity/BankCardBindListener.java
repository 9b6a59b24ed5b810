/*
 * Dialog button handler that closes the dialog and then routes the user. It opens the bank card
 * list when the SDK already holds bound cards, and otherwise starts the bind flow.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.minipay.BankCardActivity;

import java.util.List;

final class BankCardBindListener implements DialogInterface.OnClickListener {
	final PayBaseActivity activity;

	BankCardBindListener(PayBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		di.dismiss();
		di.cancel();
		List list = FenteNix.mSDKMain.getCardBindBeans();
		// A null list counts as empty, so both null and zero cards lead to startBindOrCharge(true,
		// 0).
		if (list != null && list.size() > 0) {
			Intent intent = new Intent(activity, BankCardActivity.class);
			activity.startActivity(intent);
		} else {
			activity.startBindOrCharge(true, 0);
		}
	}
}
