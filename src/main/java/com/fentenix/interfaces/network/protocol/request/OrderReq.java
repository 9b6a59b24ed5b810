/*
 * Order request holding pay type, fee point, final price and transaction id; the constructor sets
 * every field except PayByFlag, which stays null until setPayByFlag is called.
 */
package com.fentenix.interfaces.network.protocol.request;

/**
 * 下单请求
 */
public class OrderReq {
	int PayType;
	String PayInfo;
	String FeeID;
	int FinalPayPrice;
	int IgnoreLast;
	String PayPwd;
	String TransID;
	Integer PayByFlag;

	public OrderReq(int payType, String payInfo, String feeID, int finalPayPrice, int ignoreLast, String payPwd,
			String transID) {
		PayType = payType;
		PayInfo = payInfo;
		FeeID = feeID;
		FinalPayPrice = finalPayPrice;
		IgnoreLast = ignoreLast;
		PayPwd = payPwd;
		TransID = transID;
	}

	public void setPayByFlag(int payByFlag) {
		PayByFlag = payByFlag;
	}

	/**
	 * PayInfo and PayPwd are left out of this text.
	 */
	@Override
	public String toString() {
		return "OrderReq[PayType=" + PayType + ", FeeID=" + FeeID + ", FinalPayPrice=" + FinalPayPrice
				+ ", IgnoreLast=" + IgnoreLast + ", TransID=" + TransID + ", PayByFlag=" + PayByFlag + "]";
	}
}
