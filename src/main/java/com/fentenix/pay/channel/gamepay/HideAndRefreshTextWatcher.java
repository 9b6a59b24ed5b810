/*
 * Runs the same steps on every edit in a fixed order: error first, then icon, then submit state.
 * The two empty methods only satisfy TextWatcher.
 */
package com.fentenix.pay.channel.gamepay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
        // Only a VISIBLE error is set to GONE; an INVISIBLE one is left as it is.
        if (this.payView.passwordErrorView.getVisibility() == View.VISIBLE) {
            this.payView.passwordErrorView.setVisibility(View.GONE);
        }
        if (editable.length() > 0) {
            this.clearIcon.setVisibility(View.VISIBLE);
        } else {
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
        // Called whether or not the field was emptied, so deleting the last character, for
        // example, also refreshes the submit state.
        this.payView.updateSubmitState();
    }
}
