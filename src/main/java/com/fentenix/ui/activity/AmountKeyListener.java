package com.fentenix.ui.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 充值金额输入: 只收数字
 */
final class AmountKeyListener extends NumberKeyListener {
	final SelectAmountActivity activity;

	AmountKeyListener(SelectAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
