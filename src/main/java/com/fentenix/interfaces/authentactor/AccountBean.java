package com.fentenix.interfaces.authentactor;

import com.fentenix.interfaces.network.protocol.response.PaySchemaBean;

import java.util.ArrayList;

/**
 * 用户: 状态 Q 未登录, R 已注册未设支付密码, T 已设支付密码; 金额单位为分
 */
public class AccountBean {
	public String LoginName;
	public String UserType = "Q";
	public int Balance;
	public int NoPwdLimit;
	public ArrayList<PaySchemaBean> CardBinds = new ArrayList<PaySchemaBean>();

	public String getLoginName() {
		return LoginName;
	}
}
