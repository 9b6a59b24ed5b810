/*
 * Stand-in for the Baidu wallet SDK (a vendor's SDK that no registry serves), with only the
 * members the app calls. It is a billing stand-in and shows no screens: doPay answers in the
 * wallet's own format that the user cancelled (statecode 2), unless a test's own call to
 * setPaid(true) makes it answer paid (statecode 0).
 */
package com.baidu.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class BaiduPay {
	private static final BaiduPay instance = new BaiduPay();
	private static boolean paid = false;

	public static BaiduPay getInstance() {
		return instance;
	}

	/** For tests only: answer paid (true) or cancelled (false, the default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The wallet's screens' orientation; this stand-in shows none. */
	public void setOrientation(Activity activity, int orientation) {
	}

	/** Pays the order "order_no=...&..." and answers on the main thread, as after the wallet's screens. */
	public void doPay(Activity activity, String orderInfo, final PayCallBack callback, Map<String, String> params) {
		String orderNo = "";
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("order_no=")) {
				orderNo = pair.substring("order_no=".length());
			}
		}
		final int state = paid ? 0 : 2;
		final String desc = "statecode={" + state + "};order_no=" + orderNo + ";";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPayResult(state, desc);
			}
		});
	}
}
