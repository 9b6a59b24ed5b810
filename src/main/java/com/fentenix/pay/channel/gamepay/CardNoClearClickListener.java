/*
 * On click, empties the card-number field of the given Nocard_pay, which also notifies the text
 * watchers on that field.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class CardNoClearClickListener implements View.OnClickListener {
    final Nocard_pay payView;

    CardNoClearClickListener(Nocard_pay pay) {
        this.payView = pay;
    }

    @Override
    public final void onClick(View view) {
        this.payView.cardNoEdit.setText("");
    }
}
