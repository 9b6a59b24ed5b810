/*
 * Uses DigitsKeyListener's default digit-only filtering and overrides nothing.
 */
package com.fentenix.openid.channel.ipay;

import android.text.method.DigitsKeyListener;

// 手机号与验证码: 只收数字
final class PhoneKeyListener extends DigitsKeyListener {
	final LoginView loginView;

	PhoneKeyListener(LoginView loginView) {
		this.loginView = loginView;
	}
}
