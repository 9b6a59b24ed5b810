/*
 * Checks an order and sends it to the server as an order request, with OrderRequestCallback
 * receiving the reply and passing it on to the given callback.
 */
package com.fentenix.pay.channel.baidupay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.utils.Logger;

public class OnOrder 
{
	static final String TAG = OnOrder.class.getSimpleName();
	final void submitOrder(Context mContext, OrderBean order, AbstractAsyncTask.Callback mCallback)
	{
		// A null order or callback fails at once with IllegalArgumentException, before any request
		// is made; the order's pay channel must also be non-null or the next statement throws.
		if(order == null)
		{
            throw new IllegalArgumentException("order params is invalid");
		}
		if(mCallback == null)
		{
            throw new IllegalArgumentException("order callback is invalid");
		}

		OrderReq orderReq = new OrderReq(order.getPayChannel().PayType,
				                         order.getPayInfo(),
				                         order.getFeeID(), 
				                         order.getFinalPayPrice(), 
				                         order.getIgnoreLast(), 
        		                         order.getPayPwd(), 
        		                         order.getTransID());
		Logger.debug(orderReq.toString());
		HttpReqTask.getInstance().order(orderReq,new OrderRequestCallback(this,order,mCallback, mContext));
	}
}
