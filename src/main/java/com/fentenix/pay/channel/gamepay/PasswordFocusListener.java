/*
 * Keeps the password clear icon and error view in step with focus. The icon shows only while the
 * field is focused and holds text, and it is hidden on focus loss.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;
import android.widget.ImageView;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final Nocard_pay payView;
    final ImageView ivClearPassword;

    PasswordFocusListener(Nocard_pay pay, ImageView imageView) {
        this.payView = pay;
        this.ivClearPassword = imageView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.payView.passwordEdit.getText().toString().length() > 0) {
                this.ivClearPassword.setVisibility(View.VISIBLE);
            } else {
                this.ivClearPassword.setVisibility(View.INVISIBLE);
            }
        } else {
            this.ivClearPassword.setVisibility(View.INVISIBLE);
        }
        // The length check runs on both focus gain and loss, with the focus flag passed to
        // Nocard_pay.
        Nocard_pay.checkPasswordLength(this.payView, hasFocus, this.payView.passwordErrorView);
    }
}
