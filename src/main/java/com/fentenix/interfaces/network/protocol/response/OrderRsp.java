/*
 * Reply to the order command; Gson fills OrderInfo and View from the JSON keys of the same names,
 * and the getters expose them.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/**
 * 下单应答
 */
public class OrderRsp extends Response {
	public static class OrderInfo {
		public String OrderID;
		public Integer payChannel;
		public String PayParam;
	}

	OrderInfo OrderInfo;
	View_Schema View;

	@Override
	protected String getCmdID() {
		return "order";
	}

	public OrderInfo getOrderInfo() {
		return OrderInfo;
	}

	public View_Schema getView() {
		return View;
	}
}
