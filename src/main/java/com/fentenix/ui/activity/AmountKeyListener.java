/*
 * Amount field key listener; the default DigitsKeyListener accepts digits only, with no sign or
 * decimal point.
 */
package com.fentenix.ui.activity;

import android.text.method.DigitsKeyListener;

/**
 * 充值金额输入: 只收数字
 */
final class AmountKeyListener extends DigitsKeyListener {
	final SelectAmountActivity activity;

	AmountKeyListener(SelectAmountActivity activity) {
		this.activity = activity;
	}
}
