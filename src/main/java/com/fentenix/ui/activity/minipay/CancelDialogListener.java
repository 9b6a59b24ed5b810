/*
 * Closes the dialog it is attached to and does nothing else. MiniPayHubActivity uses it as the
 * cancel button of its abandon dialog.
 */
package com.fentenix.ui.activity.minipay;

import android.content.DialogInterface;

final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final MiniPayHubActivity activity;

	CancelDialogListener(MiniPayHubActivity miniPayHubActivity) {
		activity = miniPayHubActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
