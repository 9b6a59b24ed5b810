package com.fentenix.pay.channel.gamepay;

import android.view.View;

/**
 * Opens the card type list anchored to cardTypeView.
 */
final class ShowAmountListClickListener implements View.OnClickListener {
    final Nocard_pay payView;

    ShowAmountListClickListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(View v) {
        Nocard_pay.showCardTypeDialog(this.payView, this.payView.cardTypeView);
    }
}
