/*
 * Empties the amount field of the owning Nocard_pay view when the view it is attached to is
 * clicked.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class AmountClearClickListener implements View.OnClickListener {
    final Nocard_pay payView;

    AmountClearClickListener(Nocard_pay pay) {
        this.payView = pay;
    }

    @Override
    public final void onClick(View view) {
        this.payView.amountEdit.setText("");
    }
}
