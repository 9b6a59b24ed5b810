/*
 * Receives the Baidu SDK's payment result and turns it into calls on the handler's PayCallback.
 * The state code is cut out of the description text, recorded as an analytics event, and mapped to
 * success, pending, cancel or failure. Each of these reports uses the order id and view schema
 * from handler.payInfoBean.
 */
package com.fentenix.pay.channel.baidupay;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pay.PayCallBack;
import com.fentenix.utils.Analytics;

import java.util.HashMap;

/***
 * 支付结果回调
 *
 */
final class PayResultCallback implements PayCallBack 
{
    final BaiduPayHandler handler;
    PayResultCallback(BaiduPayHandler bph)
    {
    	handler = bph;
    }
	
	@Override
	public final boolean isHideLoadingDialog()
	{
		return true;
	}

	@Override
	public final void onPayResult(int resultCode, String desc)
	{	
		Log.d(BaiduPayHandler.TAG, "rsult="+resultCode+"#desc="+desc);
		try 
		{
			Log.d(BaiduPayHandler.TAG, "msg:"+desc);
	    	// Result code 4 is treated as cancel without parsing desc.
	    	if(resultCode == 4)
	    	{//cancel
	    		handler.payCallback.onPayCancel(-101);
	    	}
	    	else
	    	{
	    		// 取出 statecode={...} 中括号内的值
	    		String header ="statecode=";
	    		int headerIndex = desc.indexOf(header);
	    		// The extra 1 skips the opening brace: for desc "statecode={0};order_no=42",
	    		// headerIndex is 0, startIndex 11, endIndex 12, and the code is "0".
	    		int startIndex = headerIndex + header.length()+1;
	    		int endIndex = desc.indexOf("};order_no="); 	    				
	    		// A missing "};order_no=" or a null desc throws here and ends in the catch below
	    		// as failure -101.
	    		String resultParams = desc.substring(startIndex, endIndex );		    	
	    		HashMap<String,String> map = new HashMap<String,String>();
	    		map.put("code", resultParams);
	    		if(TextUtils.isEmpty(handler.orderBean.getFeeID()))
	    		{
	    			map.put("PayType", "recharge");
	    		}
	    		else
	    		{
	    			map.put("PayType", "pay");
	    		}
				Analytics.onEvent("baidupay_return_code", map);
	    		// Codes 0 to 4 are matched as strings; any other code records the event but calls
	    		// no result method on PayCallback.
	    		if("0".equals(resultParams))
	    		{//支付成功
	    			handler.payCallback.onPaySuccess(handler.payInfoBean.getOrderID(), handler.payInfoBean.getView_Schema());
	    		}
	    		else if("1".equals(resultParams))
	    		{//支付处理中
	    			handler.payCallback.onPayFail(handler.payInfoBean.getOrderID(), 1, "支付处理中", handler.payInfoBean.getView_Schema());
	    		}
	    		else if("2".equals(resultParams))
	    		{//支付取消
	    			handler.payCallback.onPayCancel(-101);
	    		}
	    		else if("3".equals(resultParams))
	    		{//支付失败
	    			handler.payCallback.onPayFail(handler.payInfoBean.getOrderID(), 3, "不支持该种支付方式", handler.payInfoBean.getView_Schema());
	    		}
	    		else if("4".equals(resultParams))
	    		{// 用户登录状态无效
	    			handler.payCallback.onPayFail(handler.payInfoBean.getOrderID(), 4, "无效的登陆状态", handler.payInfoBean.getView_Schema());
	    		}
	    		
	    	}
		} 
		catch (Exception e) 
		{
			//cancel
    		handler.payCallback.onPayFail(handler.payInfoBean.getOrderID(), -101, "取消支付", handler.payInfoBean.getView_Schema());
			Log.d(BaiduPayHandler.TAG, "Exception",e);
		}
		// Runs after whichever branch was taken, including the catch, so here OnorderSuccess
		// follows the pay outcome, unlike the other order paths, which call it first.
		handler.payCallback.OnorderSuccess();
	}
}
