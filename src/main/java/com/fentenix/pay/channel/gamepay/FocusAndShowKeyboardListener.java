/*
 * On click, moves focus to the amount field and opens the soft keyboard for it, with the same
 * steps as the card number listener.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class FocusAndShowKeyboardListener implements View.OnClickListener {
    final Nocard_pay payView;

    FocusAndShowKeyboardListener(Nocard_pay pay) {
        this.payView = pay;
    }

    @Override
    public final void onClick(View view) {
        this.payView.amountEdit.setFocusable(true);
        this.payView.amountEdit.setFocusableInTouchMode(true);
        // requestFocusFromTouch also enters touch mode before requesting focus, so the field takes
        // focus there as well.
        this.payView.amountEdit.requestFocus();
        this.payView.amountEdit.requestFocusFromTouch();
        this.payView.showSoftKeyBoard(this.payView.amountEdit);
    }
}
