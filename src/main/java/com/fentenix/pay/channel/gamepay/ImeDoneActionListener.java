package com.fentenix.pay.channel.gamepay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener. It only decides which actions count as consumed.
 */
final class ImeDoneActionListener implements TextView.OnEditorActionListener {
    final Nocard_pay payView;

    ImeDoneActionListener(Nocard_pay pay) {
        this.payView = pay;
    }

    // Consumes the IME "done" action, leaves all others to the default handling
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return actionId == EditorInfo.IME_ACTION_DONE;
    }
}
