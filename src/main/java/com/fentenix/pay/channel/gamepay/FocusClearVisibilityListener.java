package com.fentenix.pay.channel.gamepay;

import android.view.View;
import android.widget.ImageView;

/**
 * The amount field's clear icon appears only while the field is focused and non-empty.
 */
final class FocusClearVisibilityListener implements View.OnFocusChangeListener {
    final Nocard_pay pay;
    final ImageView ivClearAmount;

    FocusClearVisibilityListener(Nocard_pay nocard_pay, ImageView imageView) {
        this.pay = nocard_pay;
        this.ivClearAmount = imageView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            if (this.pay.amountEdit.getText().toString().length() > 0) {
                this.ivClearAmount.setVisibility(0);
            } else {
                this.ivClearAmount.setVisibility(4);
            }
        } else {
            // Losing focus always hides the icon, whatever the text.
            this.ivClearAmount.setVisibility(4);
        }
    }
}
