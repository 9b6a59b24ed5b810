/*
 * Holds one bound bank card's fields for the list screen.
 */
package com.fentenix.ui.bank;

/**
 * 银行卡列表的一项
 */
public class BankCardItem {
	String bankName;
	String bindId;
	String cardType;
	String ifEntrustPay;
	String lastNo;
	String msisdn;

	/**
	 * Sets all six fields to empty strings, so getters return non-null values before the setters
	 * run.
	 */
	public void init() {
		bankName = bindId = cardType = ifEntrustPay = lastNo = msisdn = "";
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setIfEntrustPay(String ifEntrustPay) {
		this.ifEntrustPay = ifEntrustPay;
	}

	public String getLastNo() {
		return lastNo;
	}

	public void setLastNo(String lastNo) {
		this.lastNo = lastNo;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
}
