/*
 * The ICallBack lets Nocard_pay run pay later. Because the text, amount, card number and password
 * are fixed when this object is made, edits made to the fields in between do not reach the
 * payment.
 */
package com.fentenix.pay.channel.gamepay;

import com.fentenix.interfaces.callback.ICallBack;

/**
 * Calls pay with the values captured at construction when the callback fires.
 */
final class CardPayCallBack implements ICallBack {
	final Nocard_pay payView;
	final String text;
	final int amount;
	final String cardNumber;
	final String password;

	CardPayCallBack(Nocard_pay pay, String text, int amount, String cardNumber,
			String password) {
		super();
		this.payView = pay;
		this.text = text;
		this.amount = amount;
		this.cardNumber = cardNumber;
		this.password = password;
	}

	@Override
	public final void onCallBack() {
		this.payView.pay(text, amount, cardNumber, password);
	}
}
