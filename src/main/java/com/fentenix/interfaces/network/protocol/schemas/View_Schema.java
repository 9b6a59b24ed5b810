/*
 * Serializable guidance returned with a pay result; LeadRegFlag has no setter and is read only
 * through getLeadRegFlag.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import java.io.Serializable;

/**
 * 支付结果附带的界面引导: 注册引导类型, 短信验证码, 网页地址
 */
public class View_Schema implements Serializable {
	int LeadRegFlag;
	public String SmsCode;
	public String Url;

	public int getLeadRegFlag() {
		return LeadRegFlag;
	}
}
