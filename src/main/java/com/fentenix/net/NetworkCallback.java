/*
 * Callbacks for a network request's start, its JSON reply, its error JSON, and dismissPD.
 */
package com.fentenix.net;

import org.json.JSONObject;

/**
 * 网络请求回调
 */
public interface NetworkCallback {
	void onPreExecute();

	void onPostExeute(JSONObject json);

	void onError(JSONObject json);

	void dismissPD();
}
