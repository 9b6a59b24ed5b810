package com.fentenix.pay.channel.gamepay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Password and typed-amount watcher: hides a visible password error on edit, toggles the field's
 * clear icon and refreshes the submit state.
 */
final class HideAndRefreshTextWatcher implements TextWatcher {
    final Nocard_pay payView;
    final ImageView clearIcon;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    HideAndRefreshTextWatcher(Nocard_pay pay, ImageView imageView) {
        this.payView = pay;
        this.clearIcon = imageView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.payView.passwordErrorView.getVisibility() == 0) {
            this.payView.passwordErrorView.setVisibility(8);
        }
        if (editable.length() > 0) {
            this.clearIcon.setVisibility(0);
        } else {
            this.clearIcon.setVisibility(4);
        }
        this.payView.updateSubmitState();
    }
}
