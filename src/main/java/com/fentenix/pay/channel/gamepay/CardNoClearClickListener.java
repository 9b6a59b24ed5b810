package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class CardNoClearClickListener implements View.OnClickListener {
    final Nocard_pay pay;

    CardNoClearClickListener(Nocard_pay nocard_pay) {
        this.pay = nocard_pay;
    }

    @Override
    public final void onClick(View view) {
        this.pay.cardNoEdit.setText("");
    }
}
