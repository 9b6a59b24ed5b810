/*
 * Text watcher for the login account field: after each edit it refreshes the clear icon of the
 * field returned by collectView and recomputes the submit button state. Subclasses reuse this by
 * overriding collectView to point at another field.
 */
package com.fentenix.openid.channel.ipay;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentenix.openid.channel.ipay.view.CollectView;

// 登录用户名输入: 清除图标与提交按钮随输入变化
class LoginAccountWatcher implements TextWatcher {
	final LoginView loginView;

	LoginAccountWatcher(LoginView loginView) {
		this.loginView = loginView;
	}

	CollectView collectView() {
		return loginView.accountView;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		LoginView.refreshClearIcon(collectView());
		LoginView.updateSubmitState(loginView);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
