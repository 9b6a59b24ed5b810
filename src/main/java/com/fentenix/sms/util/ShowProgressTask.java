/*
 * Runnable that carries an activity, a message and a RequestManager so that UI.showProgress can
 * run UI.showProgressDialog on the activity's UI thread.
 */
package com.fentenix.sms.util;

import android.app.Activity;

import com.fentenix.sms.net.RequestManager;

final class ShowProgressTask implements Runnable {
	private final Activity activity;
	private final String text;
	private final RequestManager manager;

	ShowProgressTask(Activity activity, String text, RequestManager manager) {
		this.activity = activity;
		this.text = text;
		this.manager = manager;
	}

	@Override
	public final void run() {
		UI.showProgressDialog(activity, text, manager);
	}

}
