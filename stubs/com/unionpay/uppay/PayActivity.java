/*
 * Stand-in for the UnionPay plug-in's pay screen (a vendor's jar that no registry serves). It is
 * a billing stand-in: it closes at once with the plug-in's answer "pay_result" = "cancel", unless
 * a test's own call to setPaid(true) makes it answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean paid = false;

	/** For tests only: answer paid (true) or cancelled (false, the default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "cancel"));
		finish();
	}
}
