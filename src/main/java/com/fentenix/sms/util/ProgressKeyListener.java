/*
 * Key handler for the progress spinner: Back, Menu or Search cancels the pending payment through
 * the RequestManager it was built with.
 */
package com.fentenix.sms.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fentenix.sms.net.RequestManager;

final class ProgressKeyListener implements DialogInterface.OnKeyListener {

	private final RequestManager requestManager;

	ProgressKeyListener(RequestManager requestManager) {
		this.requestManager = requestManager;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			requestManager.cancelPay();
		}
		// The key is never marked handled; because the spinner is not cancelable, Back does not
		// close it on its own.
		return false;
	}

}
