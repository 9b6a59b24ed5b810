package com.fentenix.openid.channel.ipay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

// 手机号与验证码: 只收数字
final class PhoneKeyListener extends NumberKeyListener {
	final LoginView loginView;

	PhoneKeyListener(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
