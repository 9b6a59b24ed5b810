/*
 * Register page that reuses LoginActivity's setup; it keeps a static reference to the latest
 * instance, which onDestroy clears only if it still points at this one.
 */
package com.fentenix.openid.channel.ipay.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 注册页: LoginView(注册方式, 手机号与短信验证码), 通过后由RegSetPwdActivity设置密码
 */
public class RegistActivity extends LoginActivity {
	public static Activity activityInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
