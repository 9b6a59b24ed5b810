/*
 * Runs one-click payment. startPay stores the activity, order and callback, then places the order
 * with a OneKeyOrderResponseCallback. Once that callback has filled mPayInfo, it calls
 * startFastPay. startFastPay looks for a TokenID in the pay parameters and either reports success
 * at once or hands the token to PayManager.fastPay with a FastPayListener. The package-visible
 * fields are the state these classes share, so startPay must run before either callback fires.
 */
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
	
	final void startFastPay() {
        Logger.debug("Entry fastpay");
        mCallback.update(0);
        String tokenId ="";
        try {
            JSONObject payParam = new JSONObject(mPayInfo.getPayParam());
            if(payParam.isNull("TokenID")){
            	tokenId="";
            }else{
            	tokenId = payParam.getString("TokenID");
            }
        } catch (Exception e) {
        	Logger.error("---:"+e.toString());
        }
        // Without a token, the order counts as paid and the fast-pay step is skipped. This covers
        // a missing key, a JSON null and parameters that fail to parse.
        if(TextUtils.isEmpty(tokenId)){
        	mCallback.onPaySuccess(mPayInfo.getOrderID(), mPayInfo.getView_Schema());
        }else{
        	PayManager.fastPay(activity, tokenId, mPayInfo.getPayParam(),new FastPayListener(this));
        }
    }
	@Override
	public void startPay(OrderBean orderBean, PayCallback payCallback, Activity activity) {
		Logger.debug("------------ one key Pay  start ");
		Logger.debug("------------ orderBean:"+orderBean.toString());
		this.activity=activity;
		this.mOrderBean=orderBean;
		this.mCallback=payCallback;
		OnOrder onOrder = new OnOrder();
		onOrder.placeOrder(activity, orderBean, new OneKeyOrderResponseCallback(this));
	}
}
