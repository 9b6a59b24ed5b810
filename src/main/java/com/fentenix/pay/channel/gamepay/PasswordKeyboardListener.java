package com.fentenix.pay.channel.gamepay;

import android.view.View;

/**
 * Click handler that moves focus into the password field and opens the soft keyboard.
 */
final class PasswordKeyboardListener implements View.OnClickListener {
    final Nocard_pay pay;

    PasswordKeyboardListener(Nocard_pay nocard_pay) {
        this.pay = nocard_pay;
    }

    @Override
    public final void onClick(View view) {
        // Focusability is set first because a non-focusable view ignores the focus requests below.
        this.pay.passwordEdit.setFocusable(true);
        this.pay.passwordEdit.setFocusableInTouchMode(true);
        this.pay.passwordEdit.requestFocus();
        this.pay.passwordEdit.requestFocusFromTouch();
        this.pay.showSoftKeyBoard(this.pay.passwordEdit);
    }
}
