/*
 * Acts on the server's answer to an order: it logs the answer, records an analytics event, then
 * either launches the Baidu SDK or reports the outcome through the handler's PayCallback. RetCode
 * 0 with pay parameters leads to BaiduPay.doPay with PayResultCallback. RetCode 0 without them,
 * 6110, 6111 and every other code each call OnorderSuccess before their result method. The
 * handler's payInfoBean is built here and later read by PayResultCallback.
 */
package com.fentenix.pay.channel.baidupay;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pay.BaiduPay;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.IdProvider;
import com.fentenix.utils.Logger;

import java.util.HashMap;

/***
 * 下单请求应答回调
 *
 */
final class OrderResponseCallback implements AbstractAsyncTask.Callback
{	
    final BaiduPayHandler handler;
    OrderResponseCallback(BaiduPayHandler h)
    {
    	handler = h;
    }
	
	@Override
	public final void onCallback(Object data)
	{//在此处处理返回payChannel的值
		OrderMsgResponse orderMsgResponse = (OrderMsgResponse)data;
 
		Logger.debug("------------------resp :"+orderMsgResponse.getRetCode());
		Logger.debug("------------------Msg  :"+orderMsgResponse.getErrorMsg());
		Logger.debug("------------------PayChannel:"+orderMsgResponse.getPayChannel_child());
		HashMap<String,String> eventParams = new HashMap<String,String>();
		eventParams.put("code", orderMsgResponse.getRetCode()+"");
		// An empty fee id tags the event as a recharge and anything else as a pay;
		// PayResultCallback uses the same rule.
		if(TextUtils.isEmpty(handler.orderBean.getFeeID()))
		{
			eventParams.put("PayType", "recharge");
		}
		else
		{
			eventParams.put("PayType", "pay");
		}
		Analytics.onEvent("baidupay_interface", eventParams);
		if(orderMsgResponse.getRetCode() == 0)
		{//下单需要提交到百度联盟
			// Must be filled before doPay, since PayResultCallback reads the order id and view
			// schema from it.
			handler.payInfoBean = new PayInfoBean();
			handler.payInfoBean.setOrderID(orderMsgResponse.getOrderID());
			if(orderMsgResponse.getPayChannel_child()!=null)
			{
				handler.payInfoBean.setPayChannel_child(orderMsgResponse.getPayChannel_child());
			}

			handler.payInfoBean.setPayParam(orderMsgResponse.getPayParam());
			handler.payInfoBean.setPayChannel(handler.orderBean.getPayChannel().PayType);
			handler.payInfoBean.setPayInfo(orderMsgResponse.getPayInfo());

			if(orderMsgResponse.getView_Schema()!=null)
			{
				handler.payInfoBean.setView_Schema(orderMsgResponse.getView_Schema());
			}
			if(!TextUtils.isEmpty(orderMsgResponse.getPayParam()))
			{
				String payinfo= handler.payInfoBean.getPayParam();	
				Log.d(BaiduPayHandler.TAG, payinfo);


				final HashMap<String,String> map = new HashMap<String,String>();
	            // Orientation 0 from IdProvider maps to SDK orientation 2, and any other value to
	            // 1.
	            if (IdProvider.getScreenOrientation(handler.activity) == 0)
	            {
	                BaiduPay.getInstance().setOrientation(handler.activity, 2);
	            }
	            else
	            {
	                BaiduPay.getInstance().setOrientation(handler.activity, 1);
	            }

	            // The map passed is empty; the SDK result arrives in PayResultCallback, which
	            // calls OnorderSuccess itself.
	            BaiduPay.getInstance().doPay(handler.activity, payinfo,
	                                new PayResultCallback(handler), map);
			}
			else
			{
				
				handler.payCallback.OnorderSuccess();
				// Without pay parameters the SDK cannot be started, so the order is reported
				// failed with code 6708 and its order id.
				handler.payCallback.onOrderFail(handler.payInfoBean.getOrderID(), 6708, "支付通道维护中，请使用其他方式支付", null);
			}
		}
		else if((orderMsgResponse.getRetCode() == 6111)
			        || (orderMsgResponse.getRetCode() == 6110))
		{
			handler.payCallback.OnorderSuccess();
			// Codes 6110 and 6111 go to onQueryPrev with the order id and channel instead of a
			// failure.
			handler.payCallback.onQueryPrev(orderMsgResponse.getOrderID(), handler.orderBean.getPayChannel(), orderMsgResponse.getRetCode(), orderMsgResponse.getErrorMsg());
		}else
		{//下单失败

			String orderId = orderMsgResponse.getOrderID();
			handler.payCallback.OnorderSuccess();
			handler.payCallback.onOrderFail(orderId, orderMsgResponse.getRetCode(), orderMsgResponse.getErrorMsg(), orderMsgResponse.getPayInfo(),orderMsgResponse.getView_Schema());
		}
	}
}
