/*
 * Each Timer run posts a tick carrying the current count while it exceeds 1, and a done message
 * otherwise. Starting from 60, the ticks show 60 down to 2. Counts 1, 0 and -1 each post done, and
 * at -1 the task cancels itself and resets countdown to 0.
 */
package com.fentenix.openid.channel.ipay;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final LoginView loginView;

	CountdownTask(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public final void run() {
		if (loginView.countdown > 1) {
			loginView.countdownHandler
					.obtainMessage(LoginView.MSG_COUNTDOWN_TICK, loginView.countdown, 0).sendToTarget();
		} else {
			loginView.countdownHandler
					.sendEmptyMessage(LoginView.MSG_COUNTDOWN_DONE);
		}
		if (loginView.countdown < 0) {
			if (loginView.countdownTask != null) {
				loginView.countdownTask.cancel();
			}
			loginView.countdownTask = null;
			loginView.countdown = 0;
		} else {
			loginView.countdown--;
		}
	}
}
