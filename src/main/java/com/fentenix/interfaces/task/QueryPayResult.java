/*
 * Asks the server for an order's pay result: a JSON body of OrderID, PayType and IsCharge goes out
 * as the query command through HttpReqTask. A reply that decodes as QueryRsp with RetCode 0 is
 * success; a decode failure, a nonzero RetCode or a network error goes to onQueryPayResultFail.
 */
package com.fentenix.interfaces.task;

import android.app.Activity;

import com.fentenix.interfaces.callback.QueryPayResultCallback;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.net.NetworkCallback;

import org.json.JSONObject;

/**
 * 查询订单的支付结果: RetCode 0 为已支付
 */
public class QueryPayResult {
	private final Activity activity;

	public QueryPayResult(Activity activity) {
		this.activity = activity;
	}

	public void queryPayResult(boolean isCharge, String orderId, int payType, final QueryPayResultCallback callback) {
		JSONObject body = new JSONObject();
		try {
			body.put("OrderID", orderId);
			body.put("PayType", payType);
			body.put("IsCharge", isCharge);
		} catch (Exception e) {
			// The keys are constants and the values are a string, an int and a boolean, so put
			// should not throw; any JSONException is rethrown unchecked.
			throw new IllegalArgumentException(e);
		}
		HttpReqTask.getInstance().send("query", body.toString(), new NetworkCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(JSONObject json) {
				QueryRsp rsp = (QueryRsp) Response.decodeJson(QueryRsp.class, json);
				if (rsp == null) {
					// -1 marks a reply that failed to parse or was not a query reply; no QueryRsp
					// is passed.
					callback.onQueryPayResultFail(-1, "查询支付结果失败");
				} else if (rsp.getmHeader().RetCode == 0) {
					callback.onQueryPayResultSuccess(rsp);
				} else {
					callback.onQueryPayResultFail(rsp.getmHeader().RetCode, rsp.getmHeader().ErrMsg, rsp);
				}
			}

			@Override
			public void onError(JSONObject json) {
				callback.onQueryPayResultFail(json.optInt(ABSHeader.Ret_Code), json.optString("ErrMsg"));
			}

			@Override
			public void dismissPD() {
			}
		});
	}
}
