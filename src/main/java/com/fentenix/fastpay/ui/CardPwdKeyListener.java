/*
 * Key listener for the bank card password field; the no-argument DigitsKeyListener it extends
 * accepts only the digits 0 to 9.
 */
package com.fentenix.fastpay.ui;

import android.text.method.DigitsKeyListener;

/**
 * 银行卡密码输入: 只有数字
 */
final class CardPwdKeyListener extends DigitsKeyListener {
	final InputBankCarMoreInfoActivity activity;

	CardPwdKeyListener(InputBankCarMoreInfoActivity activity) {
		this.activity = activity;
	}
}
