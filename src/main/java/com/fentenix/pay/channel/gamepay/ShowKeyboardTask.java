package com.fentenix.pay.channel.gamepay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on a java.util.Timer thread and only asks the input method manager to show the keyboard for
 * the given field, then ends that timer.
 */
final class ShowKeyboardTask extends TimerTask {
	final Nocard_pay payView;
	final EditText input;
	final Timer timer;

	ShowKeyboardTask(Nocard_pay pay, EditText input, Timer timer) {
		this.payView = pay;
		this.input = input;
		this.timer = timer;
	}

	@Override
	public final void run() {
		InputMethodManager inputMgr = (InputMethodManager) input.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(input, 0);
		timer.cancel();
	}
}
