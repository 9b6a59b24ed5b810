/*
 * Shows the amount clear icon only while the amount field is focused and not empty, and hides it
 * on focus loss. Unlike the card and password focus listeners, it runs no length check and touches
 * no error view.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;
import android.widget.ImageView;

final class FocusClearVisibilityListener implements View.OnFocusChangeListener {
    final Nocard_pay payView;
    final ImageView ivClearAmount;

    FocusClearVisibilityListener(Nocard_pay pay, ImageView imageView) {
        this.payView = pay;
        this.ivClearAmount = imageView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.payView.amountEdit.getText().toString().length() > 0) {
                this.ivClearAmount.setVisibility(View.VISIBLE);
            } else {
                this.ivClearAmount.setVisibility(View.INVISIBLE);
            }
        } else {
            this.ivClearAmount.setVisibility(View.INVISIBLE);
        }
    }
}
