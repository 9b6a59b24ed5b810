package com.fentenix.pay.channel.gamepay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Card-number watcher: hides a visible error as soon as the user edits, toggles the clear icon and
 * refreshes the submit state.
 */
final class HideAndCheckTextWatcher implements TextWatcher {
    final Nocard_pay pay;
    final ImageView ivClearCardNum;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    HideAndCheckTextWatcher(Nocard_pay nocard_pay, ImageView imageView) {
        this.pay = nocard_pay;
        this.ivClearCardNum = imageView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.pay.cardNoErrorView.getVisibility() == 0) {
            this.pay.cardNoErrorView.setVisibility(8);
        }
        if (editable.length() <= 0) {
            this.ivClearCardNum.setVisibility(4);
            this.pay.updateSubmitState();
            return;
        }
        this.ivClearCardNum.setVisibility(0);
        this.pay.updateSubmitState();
    }
}
