/*
 * Acts on the decoded order reply for SMS pay, using state on the SMSPayHandler. It first logs an
 * analytics event named by the channel's pay type. Code 0 fills payInfo and starts the SMS request
 * when pay parameters exist. Codes 6110 and 6111 ask the caller to query the earlier order. Other
 * codes fail the order. OnorderSuccess is called on every path except the one that starts the SMS
 * request.
 */
package com.fentenix.pay.channel.smspay;

import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

final class SmsOrderResponseCallback implements AbstractAsyncTask.Callback{
	final SMSPayHandler handler;

	SmsOrderResponseCallback(SMSPayHandler handler){
		this.handler=handler;
	}
	@Override
	public final void onCallback(Object object) {
		OrderMsgResponse resp = (OrderMsgResponse)object;
		Logger.debug("------------------resp :"+resp.getRetCode());
		Logger.debug("------------------Msg  :"+resp.getErrorMsg());
		Logger.debug("------------------getPayParam  :"+resp.getPayParam());
		HashMap<String,String> event=new HashMap<String,String>();
    	event.put("code",""+resp.getRetCode());
    	// A null or empty fee id tags the event as recharge; any other value tags it as pay.
    	if(TextUtils.isEmpty(handler.orderBean.getFeeID())){
    		event.put("PayType", "recharge");
    	}else{
    		event.put("PayType", "pay");
    	}
    	// Pay types 30, 31 and 32 each log under their own event name; any other type logs no
    	// event.
    	if(handler.orderBean.getPayChannel().PayType == 30){
    		Analytics.onEvent("10086sms_interface", event);
    	}else if(handler.orderBean.getPayChannel().PayType == 31){
    		Analytics.onEvent("10010sms_interface", event);
    	}else if(handler.orderBean.getPayChannel().PayType == 32){
    		Analytics.onEvent("10000sms_interface", event);
    	}
    	
    	if (resp.getRetCode() == 0) {
    		 Logger.debug("------------------PayChannel:"+resp.getPayChannel_child());
    		 handler.payInfo =new PayInfoBean();
    		 handler.payInfo.setOrderID(resp.getOrderID());
    		if( resp.getPayChannel_child()!=null ){
    			handler.payInfo.setPayChannel_child(resp.getPayChannel_child());
	        } 
    		handler.payInfo.setPayParam(resp.getPayParam());
    		handler.payInfo.setPayChannel(handler.orderBean.getPayChannel().PayType);
    		handler.payInfo.setPayInfo(resp.getPayInfo());
    		if(resp.view_Schema !=null){
    			handler.payInfo.setView_Schema(resp.view_Schema);
    		}
    		// Empty pay parameters leave nothing to send, so the order fails with code 600, a
    		// maintenance message and no view schema.
    		if(!TextUtils.isEmpty(resp.getPayParam())){
    			SMSPayHandler.requestSmsPay(handler, handler.payInfo.getPayParam());
    		}else{
    			handler.callback.OnorderSuccess();
    			handler.callback.onOrderFail(handler.payInfo.getOrderID(), 600,
    					"支付通道维护中，请使用其他方式支付",
    					null);
    		}
		}else if(resp.getRetCode() == 6111 || resp.getRetCode() == 6110){
			handler.callback.OnorderSuccess();
    		handler.callback.onQueryPrev(resp.getOrderID(), handler.orderBean.getPayChannel(), resp.getRetCode(), resp.getErrorMsg());
        }else{
        	String orderid="";
        	if(!TextUtils.isEmpty(resp.getOrderID())){
        		orderid=resp.getOrderID();
        	}
        	handler.callback.OnorderSuccess();
    		// Unlike the one-click path, this failure passes the pay info and view schema straight
    		// from the response.
    		handler.callback.onOrderFail(orderid, resp.getRetCode(), resp.getErrorMsg(), resp.getPayInfo(),resp.getView_Schema());
        }
	}

}
