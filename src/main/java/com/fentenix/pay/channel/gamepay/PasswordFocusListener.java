package com.fentenix.pay.channel.gamepay;

import android.view.View;
import android.widget.ImageView;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final Nocard_pay pay;
    final ImageView ivClearPassword;

    PasswordFocusListener(Nocard_pay nocard_pay, ImageView imageView) {
        this.pay = nocard_pay;
        this.ivClearPassword = imageView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // The clear icon shows only while the password field is focused and non-empty.
        if (z) {
            if (this.pay.passwordEdit.getText().toString().length() > 0) {
                this.ivClearPassword.setVisibility(0);
            } else {
                this.ivClearPassword.setVisibility(4);
            }
        } else {
            this.ivClearPassword.setVisibility(4);
        }
        // Called on both focus gain and loss, after the icon visibility is settled. The password
        // error is not hidden here.
        Nocard_pay.checkPasswordLength(this.pay, z, this.pay.passwordErrorView);
    }
}
