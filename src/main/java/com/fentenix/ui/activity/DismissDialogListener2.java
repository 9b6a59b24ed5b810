package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final PayBaseActivity activity;

	DismissDialogListener2(PayBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only closes the dialog. The held activity is never touched.
	 */
	@Override
	public final void onClick(DialogInterface di, int which) {
		di.dismiss();
		di.cancel();
	}
}
