/*
 * Lists under a cashier order: fee points, pay types and promotions, plus the wares name.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import java.util.ArrayList;

/**
 * 收银台的订单信息: 商品, 计费点, 可用支付方式, 促销活动
 */
public class Order_Schema {
	public String WaresName;
	public ArrayList<Feeinfo_Schema> FeeInfo;
	public ArrayList<Paytype_Schema> PayTypes;
	public ArrayList<Activity_Schema> Activities;
}
