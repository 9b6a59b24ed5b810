/*
 * Turns the server's JSON reply to an order request into an OrderMsgResponse and hands it to the
 * caller's callback. Both onError and onPostExeute decode the body as OrderRsp and copy the order
 * id, child pay channel, pay parameters, view schema, and header code and message, plus the pay
 * info of the submitted order. A body that does not decode becomes a RetCode 1001 failure with a
 * localized message.
 */
package com.fentenix.pay.channel.baidupay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.net.NetworkCallback;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

final class OrderRequestCallback implements NetworkCallback
{	
	final OnOrder order;
	final OrderBean bean;
	final AbstractAsyncTask.Callback callback;
  /**
   * Needed only to look up the failure message string.
   */
  final Context context;

	OrderRequestCallback(OnOrder o, OrderBean b, AbstractAsyncTask.Callback cb, Context ctx)
	{
		order = o;
		bean = b;
		callback = cb;
		context = ctx;
	}

	@Override
	public void onPreExecute() 
	{
	}

	@Override
	public final void onError(JSONObject data)
	{
		Logger.error("订单请求响应onError回调!!!");
		// An error body can still carry a full order response, so its header code and message are
		// forwarded as they are rather than replaced.
		OrderRsp orderRsp = (OrderRsp)Response.decodeJson(OrderRsp.class, data);
		// A body that is not an order response fails as it does in onPostExeute.
		if (orderRsp == null)
		{
			onPostExeute(data);
			return;
		}
		OrderMsgResponse rsp = new OrderMsgResponse();
		if(orderRsp.getOrderInfo()!=null)
		{
			rsp.OrderID = orderRsp.getOrderInfo().OrderID;
			rsp.PayChannel_child = orderRsp.getOrderInfo().payChannel;
			rsp.PayParam = orderRsp.getOrderInfo().PayParam;
		}
		if(orderRsp.getView()!=null)
		{
			rsp.view_Schema = orderRsp.getView();	
		}					
		rsp.RetCode=orderRsp.getmHeader().RetCode;
		rsp.ErrorMsg=orderRsp.getmHeader().ErrMsg;
		// Pay info comes from the submitted order, not from the reply.
		rsp.PayInfo=bean.getPayInfo();
		Logger.error(rsp.ErrorMsg);
		if (null != callback)
		{					
			callback.onCallback(rsp);											
		}
	}
	
	@Override
	public final void onPostExeute(JSONObject data)
	{
		OrderRsp orderRsp = (OrderRsp)Response.decodeJson(OrderRsp.class, data);
		if (orderRsp != null)
		{
			OrderMsgResponse rsp = new OrderMsgResponse();
			if(orderRsp.getOrderInfo()!=null)
			{
				rsp.OrderID = orderRsp.getOrderInfo().OrderID;
				rsp.PayChannel_child = orderRsp.getOrderInfo().payChannel;
				rsp.PayParam = orderRsp.getOrderInfo().PayParam;
			}
			if(orderRsp.getView()!=null)
			{
				rsp.view_Schema = orderRsp.getView();				
			}
			rsp.RetCode = orderRsp.getmHeader().RetCode;
			rsp.ErrorMsg = orderRsp.getmHeader().ErrMsg;
			rsp.PayInfo = bean.getPayInfo();
			if (null != callback)
			{
				callback.onCallback(rsp);
			}
		}
		else
		{
			Logger.error("订单请求响应为空或者CmdID不对!!!");
			OrderMsgResponse rsp = new OrderMsgResponse();
			Logger.error("消息格式错误.json=[" + data.toString() + "]非下单协议");
			// Fixed code 1001 marks a reply that is not an order response; ErrorMsg comes from the
			// string resource ipay_common_pay_fail, looked up with the stored context.
			rsp.RetCode = 1001;
			
			rsp.ErrorMsg = ResourceLookup.getString(context, "ipay_common_pay_fail");

			if (null != callback)
			{
				callback.onCallback(rsp);
			}
		}		
	}
	
	@Override
	public final void dismissPD() {
	}
}
