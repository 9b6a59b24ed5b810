/*
 * Confirm button that closes the dialog, then calls confirmPay with the text, amount, card number
 * and password captured when the listener was built, not the fields' current contents.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.DialogInterface;

final class PayConfirmClickListener implements DialogInterface.OnClickListener {
	final Nocard_pay payView;
	final String text;
	final int amount;
	final String cardNumber;
	final String password;

	PayConfirmClickListener(Nocard_pay pay, String text, int amount,
			String cardNumber, String password) {
		super();
		this.payView = pay;
		this.text = text;
		this.amount = amount;
		this.cardNumber = cardNumber;
		this.password = password;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.payView.confirmPay(text, amount, cardNumber,
				password);
	}
}
