/*
 * Relies on DigitsKeyListener's default digit-only filtering and overrides nothing.
 */
package com.fentenix.pay.channel.gamepay;

import android.text.method.DigitsKeyListener;

/**
 * 卡面额输入(元): 只收数字
 */
final class AmountKeyListener extends DigitsKeyListener {
    final Nocard_pay payView;

    AmountKeyListener(Nocard_pay pay) {
        this.payView = pay;
    }
}
