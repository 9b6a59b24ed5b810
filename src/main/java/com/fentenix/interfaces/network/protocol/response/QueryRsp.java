/*
 * Reply to the query command; besides the header it carries the view guidance under the JSON key
 * View and the Sign string.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/**
 * 支付结果查询应答; RetCode 0 为已支付, Sign为交给接入方的支付结果签名
 */
public class QueryRsp extends Response {
	View_Schema View;
	public String Sign;

	@Override
	protected String getCmdID() {
		return "query";
	}

	public View_Schema getViewSchema() {
		return View;
	}
}
