/*
 * Turns the JSON reply to an SMS order request into an OrderMsgResponse for the stored callback.
 * The error path and the success path both decode an OrderRsp. Each copies the optional order info
 * and view schema, then the header's code and message, and takes the pay info from the OrderBean
 * that was sent. An undecodable body becomes code 1001 with a localized failure message.
 */
package com.fentenix.pay.channel.smspay;

import android.content.Context;

import com.fentenix.net.NetworkCallback;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

final class SmsOrderCallback implements NetworkCallback{
	final OnOrder order;
	final OrderBean orderBean;
	final Context context;
	final AbstractAsyncTask.Callback callback;
	
	SmsOrderCallback(OnOrder order,OrderBean orderBean,AbstractAsyncTask.Callback callback,Context context){
		this.order=order;
		this.orderBean=orderBean;
		this.callback=callback;
		this.context=context;
	}
	
	@Override
	public final void onError(JSONObject object) {
		Logger.info("订单请求响应onError回调!!!");
		// A null result means the body is not an order response, so it is checked before rsp is
		// touched.
		OrderRsp rsp = (OrderRsp) Response.decodeJson(OrderRsp.class, object);
		// A body that is not an order response fails as it does in onPostExeute.
		if(rsp == null){
			// Delegating makes onPostExeute decode again, get null and build the 1001 response, so
			// both paths fail malformed bodies the same way.
			onPostExeute(object);
			return;
		}
    	OrderMsgResponse response=new OrderMsgResponse();
    	
    	// Without order info, OrderID, the child channel and the pay parameters keep the values a
    	// new OrderMsgResponse starts with.
    	if(rsp.getOrderInfo() != null){
    		response.OrderID=rsp.getOrderInfo().OrderID;
        	response.PayChannel_child=rsp.getOrderInfo().payChannel;
        	response.PayParam=rsp.getOrderInfo().PayParam;
    	}
    	
    	if(rsp.getView() !=null){
    		response.view_Schema=rsp.getView();
    	}
    	// getmHeader() is used unchecked, so a decoded reply is expected to include a header.
    	response.RetCode=rsp.getmHeader().RetCode;
    	response.ErrorMsg = rsp.getmHeader().ErrMsg;
    	// The pay info comes from the original OrderBean rather than the reply.
    	response.PayInfo = orderBean.getPayInfo();
    	Logger.info(response.ErrorMsg);
    	if(callback!=null){
    		callback.onCallback(response);
    	}
	}

	@Override
	public final void onPostExeute(JSONObject object) {
		 OrderRsp rsp = (OrderRsp) Response.decodeJson(OrderRsp.class,object);
        if (rsp != null ) {
            OrderMsgResponse response=new OrderMsgResponse();
            if(rsp.getOrderInfo() != null){
            	response.OrderID=rsp.getOrderInfo().OrderID;
            	response.PayChannel_child=rsp.getOrderInfo().payChannel;
            	response.PayParam=rsp.getOrderInfo().PayParam;
            	
            }
            if(rsp.getView() !=null){
        		response.view_Schema=rsp.getView();
        	}
            
            response.RetCode=rsp.getmHeader().RetCode;
            response.ErrorMsg =rsp.getmHeader().ErrMsg;
            response.PayInfo = orderBean.getPayInfo();
            if(callback!=null){
        		callback.onCallback(response);
        	}
        }else{
        	Logger.info("订单请求响应为空或者CmdID不对!!!");
        	 OrderMsgResponse response=new OrderMsgResponse();
        	Logger.info("消息格式错误.json=["+object.toString()+"]非下单协议");
        	// 1001 flags a reply that is not an order response. The message is the
        	// ipay_common_pay_fail string resource, looked up through the stored context.
        	response.RetCode=1001;
        	response.ErrorMsg = ResourceLookup.getString(context, "ipay_common_pay_fail");
        	response.PayInfo = orderBean.getPayInfo();
        	if(callback!=null){
        		callback.onCallback(response);
        	}
           
        }		
	}

	/**
	 * This request shows no progress indicator, so there is nothing to show or dismiss.
	 */
	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void dismissPD() {
	}
}
