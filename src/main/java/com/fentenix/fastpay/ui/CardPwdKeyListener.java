package com.fentenix.fastpay.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 银行卡密码输入: 只有数字
 */
final class CardPwdKeyListener extends NumberKeyListener {
	final InputBankCarMoreInfoActivity activity;

	CardPwdKeyListener(InputBankCarMoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
