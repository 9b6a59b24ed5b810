/*
 * Keeps a card number in an EditText grouped in fours. The constructor limits keys to digits and
 * space and registers this watcher, afterTextChanged rewrites the text into groups, and
 * getCardNumber strips the spaces back out.
 */
package com.fentenix.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * 卡号输入框: 每4位插入一个空格
 */
public class CardNumberFormatter implements TextWatcher {
	/**
	 * Set while this watcher rewrites the text, so the change event that the rewrite triggers
	 * returns at once instead of recursing.
	 */
	private boolean formatting;

	public CardNumberFormatter(EditText editText) {
		// 数字及分组的空格; 用到它的界面可以再换自己的按键规则
		editText.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
		editText.addTextChangedListener(this);
	}

	/** 去掉空格的卡号 */
	public static String getCardNumber(EditText editText) {
		return editText.getText().toString().replace(" ", "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		String chars = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < chars.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(chars.charAt(i));
		}
		// Typing "62220" gives "6222 0". Text that is already grouped is left alone, which is also
		// what ends the loop.
		if (!grouped.toString().equals(s.toString())) {
			formatting = true;
			s.replace(0, s.length(), grouped);
			formatting = false;
		}
	}
}
