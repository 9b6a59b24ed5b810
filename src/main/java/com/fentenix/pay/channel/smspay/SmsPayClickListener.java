package com.fentenix.pay.channel.smspay;

import android.content.DialogInterface;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

final class SmsPayClickListener implements android.content.DialogInterface.OnClickListener{
	final String message;
	final View_Schema schema;
	final SMSPayHandler handler;
	
	SmsPayClickListener(SMSPayHandler handler,String message,View_Schema schema){
		this.handler=handler;
		this.message=message;
		this.schema=schema;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		handler.callback.onPaySuccess(message,schema);		
	}

}
