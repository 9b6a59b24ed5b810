/*
 * Requests an SMS code on click and handles the result: onResult, which LoginManager posts to the
 * main thread, hides the progress, then on code 0 starts the countdown and focuses the password
 * input, and otherwise shows the message.
 */
package com.fentenix.openid.channel.ipay;

import android.view.View;

import com.fentenix.openid.channel.ipay.login.LoginManager;

// 获取短信验证码: 成功后开始60秒倒计时, 焦点移到验证码
final class VerifyClickListener implements View.OnClickListener, LoginManager.LoginRequestCallback {
	final LoginView loginView;

	VerifyClickListener(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public final void onClick(View v) {
		loginView.showProgress(loginView.activity, "正在获取验证码...");
		// sendVerifyCode reads userName when it builds its body, so userName is set first.
		LoginManager.getInstance().userName = loginView.accountInput.getText().toString().trim();
		LoginManager.getInstance().sendVerifyCode(loginView.activity, this);
	}

	@Override
	public final void onResult(int errorCode, String errorMsg) {
		loginView.dismissProgress();
		if (errorCode == 0) {
			loginView.startCountdown();
			loginView.focusInput(loginView.passwordInput);
		} else {
			LoginView.showToast(loginView, errorMsg);
		}
	}
}
