/*
 * Serializable order handed to a payment channel. The constructor fills the channel, pay info, fee
 * id, final price, transaction id and whether the order is a top-up, and setters adjust these
 * values as paying proceeds. Card payments also get a card config, pay limits, charge limits and
 * wallet support through setCardInfo; the discount and limit getters read from those two
 * Paytype_Schema objects.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.io.Serializable;

/**
 * 一次支付或充值的订单; 金额单位为分
 */
public class OrderBean implements Serializable {
	private Paytype_Schema payChannel;
	private String payInfo;
	/** 计费点, 充值时为空 */
	private String feeID;
	private int finalPayPrice;
	private int ignoreLast;
	private String payPwd;
	/**
	 * Set only by the constructor.
	 */
	private String transID;
	/**
	 * Starts at -1 until setPayByBind is called.
	 */
	private int payByBind = -1;
	private boolean charge;
	/** 卡类支付用: 卡种配置, 该方式的支付及充值限额, 折扣, 充值手续费率, 用户有无余额账户 */
	private MobileCardConfig configInfo;
	/**
	 * These default empty schemas let the limit getters answer before setCardInfo runs, returning
	 * whatever a new Paytype_Schema holds.
	 */
	private Paytype_Schema payLimits = new Paytype_Schema();
	private Paytype_Schema chargeLimits = new Paytype_Schema();
	private boolean supportWallet;

	public OrderBean(Paytype_Schema payChannel, String payInfo, String feeID, int finalPayPrice, String transID,
			boolean charge) {
		this.payChannel = payChannel;
		this.payInfo = payInfo;
		this.feeID = feeID;
		this.finalPayPrice = finalPayPrice;
		this.transID = transID;
		this.charge = charge;
	}

	public Paytype_Schema getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Paytype_Schema payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getFeeID() {
		return feeID;
	}

	public void setFeeID(String feeID) {
		this.feeID = feeID;
	}

	public int getFinalPayPrice() {
		return finalPayPrice;
	}

	public void setFinalPayPrice(int finalPayPrice) {
		this.finalPayPrice = finalPayPrice;
	}

	public int getIgnoreLast() {
		return ignoreLast;
	}

	public void setIgnoreLast(int ignoreLast) {
		this.ignoreLast = ignoreLast;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getTransID() {
		return transID;
	}

	public int getPayByBind() {
		return payByBind;
	}

	public void setPayByBind(int payByBind) {
		this.payByBind = payByBind;
	}

	public boolean isCharge() {
		return charge;
	}

	/**
	 * Replaces both limit objects wholesale and keeps the passed references as they are.
	 */
	public void setCardInfo(MobileCardConfig configInfo, Paytype_Schema payLimits, Paytype_Schema chargeLimits,
			boolean supportWallet) {
		this.configInfo = configInfo;
		this.payLimits = payLimits;
		this.chargeLimits = chargeLimits;
		this.supportWallet = supportWallet;
	}

	public MobileCardConfig getConfigInfo() {
		return configInfo;
	}

	/**
	 * The pay-side getters read payLimits; the charge-side getters below and getRechrRate read
	 * chargeLimits.
	 */
	public int getDiscount() {
		return payLimits.Discount;
	}

	public int getMinPayFee() {
		return payLimits.Minpayfee;
	}

	public int getMaxPayFee() {
		return payLimits.MaxPayFee;
	}

	public int getMinChargeFee() {
		return chargeLimits.Minpayfee;
	}

	public int getMaxChargeFee() {
		return chargeLimits.MaxPayFee;
	}

	public int getRechrRate() {
		return chargeLimits.RechrRate;
	}

	public boolean isSupportWallet() {
		return supportWallet;
	}

	@Override
	public String toString() {
		// A missing channel prints as an empty PayType; the password and pay info are left out of
		// the string.
		return "OrderBean[PayType=" + (payChannel == null ? "" : payChannel.PayType) + ", FeeID=" + feeID
				+ ", FinalPayPrice=" + finalPayPrice + ", TransID=" + transID + ", charge=" + charge + "]";
	}
}
