package com.fentenix.openid.channel.ipay;

import android.os.Handler;
import android.os.Message;

/**
 * Created with the no-argument constructor, it handles messages on the thread that built
 * LoginView. The timer thread's messages reach the widgets there.
 */
final class CountdownHandler extends Handler {
	final LoginView loginView;

	CountdownHandler(LoginView loginView) {

		this.loginView = loginView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case LoginView.MSG_COUNTDOWN_TICK:
			// While counting, the account field and clear icon are locked, so the phone number
			// cannot change while a code is pending. The tick carries the count it was sent at.
			loginView.verifyButton.setText(msg.arg1 + "秒");
			loginView.verifyButton.setEnabled(false);
			loginView.accountClearIcon.setEnabled(false);
			loginView.accountInput.setFocusableInTouchMode(false);
			loginView.accountInput.setFocusable(false);
			break;

		case LoginView.MSG_COUNTDOWN_DONE:
			// Done unlocks the account field and lets a new code be requested.
			loginView.verifyButton.setText("点击获取");
			loginView.verifyButton.setEnabled(true);
			loginView.accountClearIcon.setEnabled(true);
			loginView.accountInput.setFocusableInTouchMode(true);
			loginView.accountInput.setFocusable(true);
			break;

		default:
			break;
		}
	}
}
