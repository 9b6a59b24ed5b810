/*
 * Asks the input method service to show the soft keyboard for one field, then cancels the Timer
 * that ran it. focusInput makes a new Timer for each call, so the cancel ends that Timer's thread
 * after this single run.
 */
package com.fentenix.openid.channel.ipay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread after focusInput's delay.
 */
final class ShowKeyboardTask extends TimerTask {
	final LoginView loginView;
	final EditText input;
	final Timer timer;

	ShowKeyboardTask(LoginView loginView, EditText editText, Timer timer) {
		this.loginView = loginView;
		input = editText;
		this.timer = timer;
	}

	@Override
	public final void run() {
		((InputMethodManager) input.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
		timer.cancel();
	}
}
