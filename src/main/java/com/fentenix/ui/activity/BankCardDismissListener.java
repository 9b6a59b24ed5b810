/*
 * Dialog button handler whose only effect is to dismiss and cancel the dialog it was clicked in.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class BankCardDismissListener implements DialogInterface.OnClickListener {
	final PayBaseActivity activity;

	BankCardDismissListener(PayBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		di.dismiss();
		di.cancel();
	}
}
