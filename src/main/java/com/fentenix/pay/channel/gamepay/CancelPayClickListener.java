/*
 * Cancel button handler that logs a cancel event for the channel's pay type and then finishes the
 * activity.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

import com.fentenix.utils.Analytics;

final class CancelPayClickListener implements View.OnClickListener {
    final Nocard_pay payView;

    CancelPayClickListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(View v) {
        // Pay type 1 is logged as a mobile card cancel, and any other type is logged as a game
        // card cancel.
        if(this.payView.payChannel.PayType == 1) {
            Analytics.onEvent("cashier_cancel_mobilecardspay", null);
        }else {
            Analytics.onEvent("cashier_cancel_gamecardspay", null);
        }
        this.payView.activity.finish();
    }
}
