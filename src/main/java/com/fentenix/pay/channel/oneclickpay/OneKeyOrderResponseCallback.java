/*
 * Acts on the decoded order reply for one-click pay, reading and writing state on the
 * OnekeyPayHandler. It first tells the caller that ordering finished and logs an analytics event.
 * It then picks one outcome. A nonzero lead-registration flag fails the order. Code 0 fills the
 * handler's PayInfoBean and starts fast pay. Codes 6110 and 6111 ask the caller to query the
 * earlier order. Any other code fails the order.
 */
package com.fentenix.pay.channel.oneclickpay;

import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

final class OneKeyOrderResponseCallback implements AbstractAsyncTask.Callback{
	final OnekeyPayHandler handler;
	OneKeyOrderResponseCallback(OnekeyPayHandler handler){
		this.handler=handler;
	}
	@Override
	public final void onCallback(Object object) {
		OrderMsgResponse resp = (OrderMsgResponse)object;
		// OnorderSuccess fires before the code is examined, so failing replies trigger it too.
		handler.mCallback.OnorderSuccess();
		Logger.debug("------------------OrderID :"+resp.OrderID);
		Logger.debug("------------------resp :"+resp.getRetCode());
		Logger.debug("------------------Msg  :"+resp.getErrorMsg());
		Logger.debug("------------------getPayParam  :"+resp.getPayParam());
		
		HashMap<String,String> event=new HashMap<String,String>();
    	event.put("code",""+resp.getRetCode());
    	// An empty fee id tags the event as recharge and any other as pay; a null or "" fee id
    	// gives PayType=recharge.
    	if(TextUtils.isEmpty(handler.mOrderBean.getFeeID())){
    		event.put("PayType", "recharge");
    	}else{
    		event.put("PayType", "pay");
    	}
    	if(resp.view_Schema!=null)
    		event.put("LeadRegFlag", ""+resp.view_Schema.getLeadRegFlag());
    	Analytics.onEvent("ifastpay_interface", event);
    	// The lead-registration check wins over the return code: a flag of 1 with code 0 still
    	// fails and never starts payment.
    	if(resp.view_Schema !=null&& resp.view_Schema.getLeadRegFlag() != 0){
    		handler.mCallback.onOrderFail(resp.OrderID,resp.RetCode,
    				resp.ErrorMsg,
    				resp.view_Schema.getLeadRegFlag(),resp.view_Schema);
    	}else if (resp.getRetCode() == 0) {
    		 Logger.debug("------------------PayChannel:"+resp.getPayChannel_child());
    		 // A fresh PayInfoBean replaces any earlier one; startFastPay and FastPayListener read
    		 // it from the handler.
    		 handler.mPayInfo =new PayInfoBean();
    		 handler.mPayInfo.setOrderID(resp.getOrderID());
    		if( resp.getPayChannel_child()!=null ){
    			handler.mPayInfo.setPayChannel_child(resp.getPayChannel_child());
	        } 
    		handler.mPayInfo.setPayParam(resp.getPayParam());
    		handler.mPayInfo.setPayChannel(handler.mOrderBean.getPayChannel().PayType);
    		handler.mPayInfo.setPayInfo(resp.getPayInfo());
    		if(resp.getView_Schema() !=null){
    			handler.mPayInfo.setView_Schema(resp.getView_Schema());
    		}
			Logger.debug("------------------resp.getPayInfo()  :"+resp.getPayInfo());
    		// Must run after mPayInfo is filled, since startFastPay parses its pay parameters.
    		handler.startFastPay();		
		}else if(resp.getRetCode() == 6111 || resp.getRetCode() == 6110){
    		handler.mCallback.onQueryPrev(resp.getOrderID(), handler.mOrderBean.getPayChannel(), resp.getRetCode(), resp.getErrorMsg());
        }else{
        	// A null or empty order id is passed on as the empty string.
        	String orderid="";
        	if(!TextUtils.isEmpty(resp.getOrderID())){
        		orderid=resp.getOrderID();
        	}
    		int leadRegFlag = 0;
    		if(resp.view_Schema !=null){
        		leadRegFlag = resp.view_Schema.getLeadRegFlag();
    		}
    		handler.mCallback.onOrderFail(orderid, resp.getRetCode(), resp.getErrorMsg(),leadRegFlag,resp.view_Schema);
        }
	}

}
