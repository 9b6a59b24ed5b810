/*
 * Adds nothing to LoginPasswordWatcher and watches the same password field.
 */
package com.fentenix.openid.channel.ipay;

// 注册验证码输入
final class RegisterPasswordWatcher extends LoginPasswordWatcher {
	RegisterPasswordWatcher(LoginView loginView) {
		super(loginView);
	}
}
