/*
 * Restricts ID card number input to the digits and the letter x in either case, while reporting a
 * plain text input type.
 */
package com.fentenix.fastpay.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 身份证号输入: 数字及X
 */
final class IdCardKeyListener extends NumberKeyListener {
	final InputBankCarMoreInfoActivity activity;

	IdCardKeyListener(InputBankCarMoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789xX".toCharArray();
	}

	@Override
	public int getInputType() {
		// Text class rather than number, so the soft keyboard can offer the letter X.
		return InputType.TYPE_CLASS_TEXT;
	}
}
