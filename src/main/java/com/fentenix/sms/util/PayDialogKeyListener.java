/*
 * Key handler for the pay dialog. Back closes the dialog and any progress spinner and reports a
 * cancel to PayStrategy. Menu and Search are consumed with no action.
 */
package com.fentenix.sms.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fentenix.sms.pay.PayStrategy;

final class PayDialogKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				dialog.dismiss();
			}
			UI.closeProgressDialog();
			PayStrategy.getInstance().payCancel();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}
}
