/*
 * Negative button of the hub's back-press dialog. It only closes the dialog, so the hub screen
 * stays open.
 */
package com.fentenix.ui.activity.fentenix;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final FenteNixHubActivity activity;

	CancelDialogListener(FenteNixHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
