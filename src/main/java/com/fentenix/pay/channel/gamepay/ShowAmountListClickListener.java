/*
 * Button handler that opens the amount dialog by calling Nocard_pay.showAmountDialog with the pay
 * view and its amountRightView.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class ShowAmountListClickListener implements View.OnClickListener {
    final Nocard_pay payView;

    ShowAmountListClickListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(View v) {
        Nocard_pay.showAmountDialog(this.payView, this.payView.amountRightView);
    }
}
