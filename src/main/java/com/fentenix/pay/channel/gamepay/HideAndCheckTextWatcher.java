/*
 * Watches the card number field. Each edit hides a showing card number error, toggles the clear
 * icon by whether text remains, and refreshes the submit state.
 */
package com.fentenix.pay.channel.gamepay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class HideAndCheckTextWatcher implements TextWatcher {
    final Nocard_pay payView;
    final ImageView ivClearCardNum;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    HideAndCheckTextWatcher(Nocard_pay pay, ImageView imageView) {
        this.payView = pay;
        this.ivClearCardNum = imageView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The error is hidden on any edit, so it does not linger while the number is being
        // corrected.
        if (this.payView.cardNoErrorView.getVisibility() == View.VISIBLE) {
            this.payView.cardNoErrorView.setVisibility(View.GONE);
        }
        if (editable.length() <= 0) {
            this.ivClearCardNum.setVisibility(View.INVISIBLE);
            // Submit state is refreshed in both branches, so emptying the field re-evaluates it
            // too.
            this.payView.updateSubmitState();
            return;
        }
        this.ivClearCardNum.setVisibility(View.VISIBLE);
        this.payView.updateSubmitState();
    }
}
