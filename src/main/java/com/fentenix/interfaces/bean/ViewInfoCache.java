/*
 * Process-wide cache: update replaces the per-pay-type hint map and the pay-password flag
 * together, while setView stores the latest View_Schema separately.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

import java.util.Map;

/**
 * 界面信息缓存: 各支付方式的提示, 是否需要支付密码, 最近一次支付结果的引导信息
 */
public class ViewInfoCache {
	private static ViewInfoCache instance;
	/**
	 * Null until update is first called.
	 */
	private Map<String, String> allShows;
	private boolean needPayPwd;
	private View_Schema view;

	public static synchronized ViewInfoCache getInstance() {
		if (instance == null) {
			instance = new ViewInfoCache();
		}
		return instance;
	}

	public void update(Map<String, String> allShows, boolean needPayPwd) {
		this.allShows = allShows;
		this.needPayPwd = needPayPwd;
	}

	public void setView(View_Schema view) {
		this.view = view;
	}

	public Map<String, String> getAllShows() {
		return allShows;
	}

	public boolean isNeedPayPwd() {
		return needPayPwd;
	}

	public String getSmsCode() {
		// Both view getters return an empty string or 0 while no view has been set.
		return view == null ? "" : view.SmsCode;
	}

	public int getRegLeadFlag() {
		return view == null ? 0 : view.getLeadRegFlag();
	}
}
