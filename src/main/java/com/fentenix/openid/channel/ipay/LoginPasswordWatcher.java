/*
 * Same behavior as LoginAccountWatcher, except that the clear icon it refreshes belongs to the
 * password field.
 */
package com.fentenix.openid.channel.ipay;

import com.fentenix.openid.channel.ipay.view.CollectView;

// 登录密码输入
class LoginPasswordWatcher extends LoginAccountWatcher {
	LoginPasswordWatcher(LoginView loginView) {
		super(loginView);
	}

	@Override
	CollectView collectView() {
		return loginView.passwordView;
	}
}
