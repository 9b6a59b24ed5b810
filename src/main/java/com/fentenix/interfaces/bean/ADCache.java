/*
 * Process-wide holder of the cashier advertisement image URI; it is null until setADUri is called.
 */
package com.fentenix.interfaces.bean;

/**
 * 收银台广告图地址
 */
public class ADCache {
	private static ADCache instance;
	private String adUri;

	public static synchronized ADCache getInstance() {
		if (instance == null) {
			instance = new ADCache();
		}
		return instance;
	}

	public void setADUri(String uri) {
		adUri = uri;
	}

	public String getADUri() {
		return adUri;
	}
}
