/*
 * Stand-in for the Baidu wallet SDK's result callback (a vendor's SDK that no registry serves),
 * with only the members the app uses.
 */
package com.baidu.android.pay;

public interface PayCallBack {
	/** The wallet's answer: a result code and "statecode={N};order_no=...". */
	void onPayResult(int resultCode, String desc);

	boolean isHideLoadingDialog();
}
