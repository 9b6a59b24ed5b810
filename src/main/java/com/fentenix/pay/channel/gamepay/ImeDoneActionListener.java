package com.fentenix.pay.channel.gamepay;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener. It only decides which actions count as consumed.
 */
final class ImeDoneActionListener implements TextView.OnEditorActionListener {
    final Nocard_pay payView;

    ImeDoneActionListener(Nocard_pay pay) {
        this.payView = pay;
    }

    // Consumes the IME "done" action (6), leaves all others to the default handling
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return actionId == 6;
    }
}
