/*
 * Builds an order request from an OrderBean and sends it through the shared HttpReqTask. The reply
 * goes to a OneKeyOrderCallback, which reports to the given callback. A null order or callback
 * throws IllegalArgumentException before any request is built.
 */
package com.fentenix.pay.channel.oneclickpay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

public class OnOrder {

	final static String TAG=OnOrder.class.getSimpleName();
	 
	final void placeOrder(final Context context,OrderBean order,AbstractAsyncTask.Callback callback){
		if(order== null){
			throw new IllegalArgumentException("order params is invalid");
		}else if(callback== null){
			throw new IllegalArgumentException("order callback is invalid");
		}
			
		OrderReq req=new OrderReq(order.getPayChannel().PayType, 
								  order.getPayInfo(), 
								  order.getFeeID(), 
								  order.getFinalPayPrice(),
								  order.getIgnoreLast(),
								  order.getPayPwd(),
								  order.getTransID());
		// A pay-by-bind value of -1 leaves the request's pay-by flag untouched; any other value,
		// such as 0 or 1, is copied onto it.
		if(order.getPayByBind()!=-1){
			req.setPayByFlag(order.getPayByBind());
		}
		Logger.debug(req.toString());
		HttpReqTask.getInstance().order(req,new OneKeyOrderCallback(this,order, callback, context));
	}
}
