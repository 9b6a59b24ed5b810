/*
 * Keeps the card number's clear icon and error view in step with focus. The icon shows only while
 * the field is focused and holds text, and the error is hidden when focus returns.
 */
package com.fentenix.pay.channel.gamepay;

import android.view.View;
import android.widget.ImageView;

final class CardNoFocusListener implements View.OnFocusChangeListener {
    final Nocard_pay payView;
    final ImageView ivClearCardNum;

    CardNoFocusListener(Nocard_pay pay, ImageView imageView) {
        this.payView = pay;
        this.ivClearCardNum = imageView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.payView.cardNoErrorView.setVisibility(View.GONE);
            if (this.payView.cardNoEdit.getText().toString().length() > 0) {
                this.ivClearCardNum.setVisibility(View.VISIBLE);
            } else {
                this.ivClearCardNum.setVisibility(View.INVISIBLE);
            }
        } else {
            this.ivClearCardNum.setVisibility(View.INVISIBLE);
        }
        // Runs on both gain and loss of focus, after the error was hidden, with the focus flag
        // passed on.
        Nocard_pay.checkCardNoLength(this.payView, hasFocus, this.payView.cardNoErrorView);
    }
}
