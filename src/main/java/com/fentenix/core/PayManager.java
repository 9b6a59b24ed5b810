package com.fentenix.core;

import android.content.Context;

/**
 * 一键支付管理
 */
public class PayManager {
	private static PayManager instance;
	public String appId;
	private Context context;

	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
