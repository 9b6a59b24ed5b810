package com.fentenix.pay.channel.oneclickpay;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.core.PayManager;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

public class OnekeyPayHandler implements PayChannelInterface {

	final static String TAG=OnekeyPayHandler.class.getSimpleName();
	private Activity activity;
	PayInfoBean mPayInfo;
	PayCallback mCallback;
	OrderBean mOrderBean;
	
	final void handler() {
        Logger.debug("Entry fastpay");
        mCallback.update(0);
        String tid ="";
        try {
            JSONObject jb = new JSONObject(mPayInfo.getPayParam());
            if(jb.isNull("TokenID")){
            	tid="";
            }else{
            	tid = jb.getString("TokenID");
            }
        } catch (Exception e) {
        	Logger.error("---:"+e.toString());
        }
        if(TextUtils.isEmpty(tid)){
        	mCallback.onPaySuccess(mPayInfo.getOrderID(), mPayInfo.getView_Schema());
        }else{
        	PayManager.fastPay(activity, tid, mPayInfo.getPayParam(),new FastPayListener(this));
        }
    }
	@Override
	public void startPay(OrderBean o, PayCallback ct, Activity activity) {
		Logger.debug("------------ one key Pay  start ");
		Logger.debug("------------ orderBean:"+o.toString());
		this.activity=activity;
		this.mOrderBean=o;
		this.mCallback=ct;
		OnOrder onOrder = new OnOrder();
		onOrder.placeOrder(activity, o, new OneKeyOrderResponseCallback(this));
	}
}
