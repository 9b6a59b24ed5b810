/*
 * Reply to the setaccountinfo command, decoded through Response.decodeJson; its userInfo,
 * RechrTypeList and order fields have the same names and types as in CashierRsp.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.util.ArrayList;

/**
 * 设置账户信息(支付密码, 小额免密)的应答, 带回更新后的用户及收银台信息
 */
public class SetAccountInfoResp extends Response {
	public AccountBean userInfo;
	public ArrayList<Paytype_Schema> RechrTypeList;
	public Order_Schema order;

	@Override
	protected String getCmdID() {
		return "setaccountinfo";
	}
}
