/*
 * Plain holder for an order outcome handed to the payment channels: return code, error text, order
 * id, child channel, pay parameters, pay info and view guidance. Unlike the Response subclasses it
 * has no command id, and RetCode is the only field with a setter.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/**
 * 各支付通道使用的下单结果
 */
public class OrderMsgResponse {
	public int RetCode;
	public String ErrorMsg;
	public String OrderID;
	public Integer PayChannel_child;
	public String PayParam;
	public String PayInfo;
	public View_Schema view_Schema;

	public int getRetCode() {
		return RetCode;
	}

	public void setRetCode(int retCode) {
		RetCode = retCode;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public String getOrderID() {
		return OrderID;
	}

	public Integer getPayChannel_child() {
		return PayChannel_child;
	}

	public String getPayParam() {
		return PayParam;
	}

	public String getPayInfo() {
		return PayInfo;
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}
}
