/*
 * Reply to the paypwdcheck command; it adds no fields, so only the ABSHeader result carries
 * information.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;

/**
 * 支付密码校验应答
 */
public class PaypwdCheckResp extends Response {
	@Override
	protected String getCmdID() {
		return "paypwdcheck";
	}
}
