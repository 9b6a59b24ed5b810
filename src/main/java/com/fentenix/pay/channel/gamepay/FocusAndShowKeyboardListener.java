package com.fentenix.pay.channel.gamepay;

import android.view.View;

/**
 * Click handler that moves focus into the amount field and opens the soft keyboard.
 */
final class FocusAndShowKeyboardListener implements View.OnClickListener {
    final Nocard_pay pay;

    FocusAndShowKeyboardListener(Nocard_pay nocard_pay) {
        this.pay = nocard_pay;
    }

    @Override
    public final void onClick(View view) {
        // Focusability is forced on first because a non-focusable view ignores the focus requests
        // below.
        this.pay.amountEdit.setFocusable(true);
        this.pay.amountEdit.setFocusableInTouchMode(true);
        this.pay.amountEdit.requestFocus();
        this.pay.amountEdit.requestFocusFromTouch();
        this.pay.showSoftKeyBoard(this.pay.amountEdit);
    }
}
