/*
 * Handles the result dialog's query button. It closes the dialog, then reports the stored order id
 * and view schema through onPaySuccess on the handler's callback.
 */
package com.fentenix.pay.channel.smspay;

import android.content.DialogInterface;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

final class SmsPayClickListener implements DialogInterface.OnClickListener{
	final String orderId;
	final View_Schema schema;
	final SMSPayHandler handler;
	
	SmsPayClickListener(SMSPayHandler handler,String orderId,View_Schema schema){
		this.handler=handler;
		this.orderId=orderId;
		this.schema=schema;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		// The order id and schema are fixed when the dialog is built, not read from the handler at
		// click time.
		handler.callback.onPaySuccess(orderId,schema);		
	}

}
