/*
 * Closes the tip dialog from showTipDialog when its button is clicked, without notifying the pay
 * callback.
 */
package com.fentenix.pay.channel.smspay;

import android.content.DialogInterface;

final class SmsDismissClickListener implements DialogInterface.OnClickListener{
	final SMSPayHandler handler;
	
	SmsDismissClickListener(SMSPayHandler handler){
		this.handler=handler;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
