/*
 * On click, moves focus to the card number field and opens the soft keyboard for it.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class CardNoKeyboardListener implements View.OnClickListener {
    final Nocard_pay payView;

    CardNoKeyboardListener(Nocard_pay pay) {
        this.payView = pay;
    }

    @Override
    public final void onClick(View view) {
        // Focusability is set first because requestFocus has no effect on a view that cannot take
        // focus.
        this.payView.cardNoEdit.setFocusable(true);
        this.payView.cardNoEdit.setFocusableInTouchMode(true);
        this.payView.cardNoEdit.requestFocus();
        this.payView.cardNoEdit.requestFocusFromTouch();
        this.payView.showSoftKeyBoard(this.payView.cardNoEdit);
    }
}
