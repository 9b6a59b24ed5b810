/*
 * Extends the account watcher: after the shared refresh, it enables the verify button only when
 * the trimmed text passes LoginView.isPhoneNumber.
 */
package com.fentenix.openid.channel.ipay;

import android.text.Editable;

// 注册手机号输入: 号码完整时才可获取验证码
final class RegisterAccountWatcher extends LoginAccountWatcher {
	RegisterAccountWatcher(LoginView loginView) {
		super(loginView);
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		super.afterTextChanged(editable);
		if (loginView.verifyButton != null) {
			loginView.verifyButton.setEnabled(LoginView.isPhoneNumber(editable.toString().trim()));
		}
	}
}
