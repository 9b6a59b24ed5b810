/*
 * On click, makes the password field focusable, focuses it, including from touch, and opens the
 * soft keyboard for it.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;

final class PasswordKeyboardListener implements View.OnClickListener {
    final Nocard_pay payView;

    PasswordKeyboardListener(Nocard_pay pay) {
        this.payView = pay;
    }

    @Override
    public final void onClick(View view) {
        // Focusability is set before the requests, since a view that cannot take focus ignores
        // them.
        this.payView.passwordEdit.setFocusable(true);
        this.payView.passwordEdit.setFocusableInTouchMode(true);
        this.payView.passwordEdit.requestFocus();
        this.payView.passwordEdit.requestFocusFromTouch();
        this.payView.showSoftKeyBoard(this.payView.passwordEdit);
    }
}
