package com.fentenix.pay.channel.gamepay;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener. It only decides which actions count as consumed.
 */
final class ImeDoneActionListener implements TextView.OnEditorActionListener {
    final Nocard_pay pay;

    ImeDoneActionListener(Nocard_pay nocard_pay) {
        this.pay = nocard_pay;
    }

    // Consumes the IME "done" action (6), leaves all others to the default handling
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return i == 6;
    }
}
