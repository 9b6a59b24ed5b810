package com.fentenix.pay.channel.gamepay;

import android.view.View;

/**
 * Click handler that moves focus into the card-number field and opens the soft keyboard.
 */
final class CardNoKeyboardListener implements View.OnClickListener {
    final Nocard_pay pay;

    CardNoKeyboardListener(Nocard_pay nocard_pay) {
        this.pay = nocard_pay;
    }

    @Override
    public final void onClick(View view) {
        // Focusability is set first because a non-focusable view ignores the focus requests below.
        this.pay.cardNoEdit.setFocusable(true);
        this.pay.cardNoEdit.setFocusableInTouchMode(true);
        this.pay.cardNoEdit.requestFocus();
        this.pay.cardNoEdit.requestFocusFromTouch();
        this.pay.showSoftKeyBoard(this.pay.cardNoEdit);
    }
}
