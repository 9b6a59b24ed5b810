/*
 * Click handler that reports a payment cancel to PayStrategy, then dismisses the dialog held in
 * UI.dialog.
 */
package com.fentenix.sms.util;

import android.view.View;

import com.fentenix.sms.pay.PayStrategy;

final class CancelClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		PayStrategy.getInstance().payCancel();
		UI.dismissDialog(UI.dialog);
	}

}
