/*
 * Handles a tap in the amount dialog: it shows the chosen amount, stores its index on the pay view
 * and closes the dialog.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;


final class AmountItemClickListener implements AdapterView.OnItemClickListener {
    final Nocard_pay payView;
    final TextView amountText;

    AmountItemClickListener(Nocard_pay pay, TextView text) {
        super();
        this.payView = pay;
        this.amountText = text;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Prefixing an empty string turns the list entry into text, so a stored 50 becomes "50"
        // before it is shown.
        String amount = "" + this.payView.amountList.get(position);
        this.payView.showAmountText(amount, this.amountText);
        this.payView.amountIndex = position;
        this.payView.dialog.dismiss();
    }
}
