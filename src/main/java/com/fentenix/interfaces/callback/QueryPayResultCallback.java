/*
 * Receives the outcome of a pay-result query: the parsed response on success, or a code, a message
 * and optional extras on failure.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.network.protocol.response.QueryRsp;

/**
 * 支付结果查询回调
 */
public interface QueryPayResultCallback {
	void onQueryPayResultSuccess(QueryRsp rsp);

	/** extras[0]为查询应答(有应答时) */
	void onQueryPayResultFail(int retCode, String error, Object... extras);
}
