package com.fentenix.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * 银行卡号输入: 每4位数字后加一个空格
 */
public class CardNumberFormatter implements TextWatcher {

	public CardNumberFormatter(EditText edit) {
		edit.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
		edit.addTextChangedListener(this);
	}

	/** 去掉空格的卡号 */
	public static String getCardNumber(EditText edit) {
		return edit.getText().toString().replace(" ", "");
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(digits.charAt(i));
		}
		if (!grouped.toString().equals(s.toString())) {
			s.replace(0, s.length(), grouped);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
