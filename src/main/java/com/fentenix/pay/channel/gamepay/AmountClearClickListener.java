package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class AmountClearClickListener implements View.OnClickListener {
    final Nocard_pay pay;

    AmountClearClickListener(Nocard_pay nocard_pay) {
        this.pay = nocard_pay;
    }

    @Override
    public final void onClick(View view) {
        // Setting empty text also runs any TextWatcher attached to the field.
        this.pay.amountEdit.setText("");
    }
}
