/*
 * Validates the phone number in accountInput whenever the code field gains or loses focus;
 * hasFocus is never consulted. Nothing happens while the trimmed phone is empty.
 */
package com.fentenix.openid.channel.ipay;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class PhoneNumberFocusListener implements View.OnFocusChangeListener {
	final LoginView loginView;

	PhoneNumberFocusListener(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!TextUtils.isEmpty(loginView.accountInput.getText().toString()
				.trim())) {
			// The length and prefix checks run independently, so "2345" fails both and shows two
			// toasts, each hiding the code cursor and refocusing the phone field.
			if (loginView.accountInput.getText().toString().trim().length() != 11) {
				Toast toast = Toast.makeText(loginView.activity,
						"请输入11位手机号码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				loginView.passwordInput.setCursorVisible(false);
				loginView.focusInput(loginView.accountInput);
			}
			if (!loginView.accountInput.getText().toString().trim()
					.substring(0, 1).equals("1")) {
				Toast toast = Toast.makeText(loginView.activity,
						"请输入正确的手机号码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				loginView.passwordInput.setCursorVisible(false);
				loginView.focusInput(loginView.accountInput);
			}
			// Only an 11-character number starting with "1" makes the code field's cursor visible
			// again.
			if ((loginView.accountInput.getText().toString().trim().length() == 11)
					&& (loginView.accountInput.getText().toString().trim()
							.substring(0, 1).equals("1"))) {
				loginView.passwordInput.setCursorVisible(true);
			}
		}

	}
}
