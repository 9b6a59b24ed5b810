/*
 * Accepts ASCII digits, letters in both cases and space, and declares text input with no
 * suggestions; any other key is dropped.
 */
package com.fentenix.pay.channel.gamepay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 卡号输入: 数字和字母, 以及CardNumberFormatter插入的分组空格
 */
class CardNoKeyListener extends NumberKeyListener {
    final Nocard_pay payView;

    CardNoKeyListener(Nocard_pay pay) {
        this.payView = pay;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    }
}
