package com.fentenix.pay.channel.gamepay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Password watcher: hides a visible error on edit, toggles the clear icon and refreshes the submit
 * state.
 */
final class HideAndRefreshTextWatcher implements TextWatcher {
    final Nocard_pay pay;
    final ImageView ivClearPassword;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    HideAndRefreshTextWatcher(Nocard_pay nocard_pay, ImageView imageView) {
        this.pay = nocard_pay;
        this.ivClearPassword = imageView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.pay.passwordErrorView.getVisibility() == 0) {
            this.pay.passwordErrorView.setVisibility(8);
        }
        if (editable.length() > 0) {
            this.ivClearPassword.setVisibility(0);
        } else {
            this.ivClearPassword.setVisibility(4);
        }
        this.pay.updateSubmitState();
    }
}
