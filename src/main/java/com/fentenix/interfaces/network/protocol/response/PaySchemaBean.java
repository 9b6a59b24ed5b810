/*
 * String fields of one bound bank card, such as bank name, bind id and last digits.
 */
package com.fentenix.interfaces.network.protocol.response;

/**
 * 已绑定的银行卡
 */
public class PaySchemaBean {
	public String bankname;
	public String bindid;
	public String cardtype;
	public String ifentrustpay;
	public String lastno;
	public String msisdn;
}
