/*
 * Mutable holder for what a successful order returns for the payment channel: order id, channel
 * and sub-channel, pay info, pay parameters, an ignoreLast value and the returned View_Schema.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/**
 * 下单成功后交给支付通道SDK的信息
 */
public class PayInfoBean {
	private String orderID;
	/**
	 * payChannel, payChannel_child and payInfo have setters but no getters in this class.
	 */
	private int payChannel;
	/**
	 * A boxed Integer, so unlike payChannel it starts null and may be set to null.
	 */
	private Integer payChannel_child;
	private String payInfo;
	private String payParam;
	private int ignoreLast;
	private View_Schema view_Schema;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}

	public void setPayChannel_child(Integer payChannel_child) {
		this.payChannel_child = payChannel_child;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	public int getIgnoreLast() {
		return ignoreLast;
	}

	public void setIgnoreLast(int ignoreLast) {
		this.ignoreLast = ignoreLast;
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}

	public void setView_Schema(View_Schema view_Schema) {
		this.view_Schema = view_Schema;
	}
}
