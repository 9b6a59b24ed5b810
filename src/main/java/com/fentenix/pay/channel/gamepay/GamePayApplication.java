/*
 * Lazily created singleton with one Handler slot; setHandler replaces whatever was there, so the
 * most recent startPay decides where results go.
 */
package com.fentenix.pay.channel.gamepay;

import android.os.Handler;

// 全局句柄
public class GamePayApplication {
	protected static GamePayApplication instance;

	public static GamePayApplication getInstance() {
		// The second null check inside the lock stops two threads that both saw null from creating
		// two instances.
		if (instance == null) {
			synchronized (GamePayApplication.class) {
				if (instance == null) {
					instance = new GamePayApplication();
				}
			}
		}
		return instance;
	}

	// 全局那个句柄对象，从pay调用sdk的结果都是用这个handler返回给pay
	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
