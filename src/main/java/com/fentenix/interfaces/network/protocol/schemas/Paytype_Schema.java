/*
 * One payment method with its discount, split flag, fee limits, recharge rate and pay-password
 * flag; it is Serializable.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import java.io.Serializable;

/**
 * 支付方式; 金额单位为分
 */
public class Paytype_Schema implements Serializable {
	public int PayType;
	public String PayTypeDesc;
	/** 折扣(百分比): 小于100为打折, 大于100为含手续费, 0为不打折 */
	public int Discount;
	public int IfSplit;
	public int Minpayfee;
	public int MaxPayFee;
	/** 充值手续费率(百分比) */
	public int RechrRate;
	public int reqPayPwd;
	/** 当前选用的已绑定银行卡 */
	public int fastPayIndex;
}
