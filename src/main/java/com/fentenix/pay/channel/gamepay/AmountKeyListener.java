package com.fentenix.pay.channel.gamepay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 卡面额输入(元): 只收数字
 */
final class AmountKeyListener extends NumberKeyListener {
    final Nocard_pay payView;

    AmountKeyListener(Nocard_pay pay) {
        this.payView = pay;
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
