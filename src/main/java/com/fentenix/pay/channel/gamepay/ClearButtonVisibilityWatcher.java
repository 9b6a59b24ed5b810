/*
 * Toggles the amount clear icon on each edit of the watched field. Unlike the card and password
 * watchers, it touches no error view and does not refresh the submit state.
 */
package com.fentenix.pay.channel.gamepay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class ClearButtonVisibilityWatcher implements TextWatcher {
    final Nocard_pay payView;
    final ImageView ivClearAmount;

    /**
     * Only afterTextChanged acts; this method and onTextChanged are empty because the TextWatcher
     * interface requires them.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    ClearButtonVisibilityWatcher(Nocard_pay pay, ImageView imageView) {
        this.payView = pay;
        this.ivClearAmount = imageView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the icon's layout space, so the field does not
        // shift.
        if (editable.length() <= 0) {
            this.ivClearAmount.setVisibility(View.INVISIBLE);
        } else {
            this.ivClearAmount.setVisibility(View.VISIBLE);
        }
    }
}
