/*
 * Builds the SMS server's order and confirm URLs from the egame.server system property.
 */
package com.fentenix.sms.util;

/**
 * 短信支付服务器的地址, 取自设置项egame.server
 */
public class PayUrl {
	private static final String SERVER = System.getProperty("egame.server");

	/** 生成订单 */
	public static String payorderUrl = SERVER + "/sms/order";

	/** 确认订单 */
	public static String orderConfirm = SERVER + "/sms/confirm";
}
