/*
 * Lazily created, process-wide singleton holding the result Handler; backMode is a static shared
 * by all callers and starts at 0.
 */
package com.fentenix.openid.channel.ipay;

import android.os.Handler;

/**
 * 登录/注册会话: 结果Handler(由IpayOpenidApi放入), 返回方式
 * (backMode 1 注册页不可返回, 2 登录页返回时一并关闭注册页)
 */
public class LoginSession {
	private static LoginSession instance;
	public static int backMode = 0;
	private Handler handler;

	public static synchronized LoginSession getInstance() {
		if (instance == null) {
			instance = new LoginSession();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
