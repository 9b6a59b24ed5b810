/*
 * Key filter that accepts only ASCII letters, digits and underscore and reports plain text input;
 * keys outside that set are dropped.
 */
package com.fentenix.openid.channel.ipay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

// 用户名与密码: 字母, 数字, 下划线
final class LoginKeyListener extends NumberKeyListener {
	final LoginView loginView;

	LoginKeyListener(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
