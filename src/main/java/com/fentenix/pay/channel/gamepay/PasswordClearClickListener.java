/*
 * Clear button handler that empties the pay view's password field and leaves the card number as it
 * is.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {
    final Nocard_pay payView;

    PasswordClearClickListener(Nocard_pay pay) {
        super();
        this.payView = pay;
    }

    @Override
    public final void onClick(View v) {
        this.payView.passwordEdit.setText("");
    }
}
