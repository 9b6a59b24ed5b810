/*
 * Starts a Baidu payment for an order and holds the state its callbacks share. startPay stores the
 * order, callback and activity, then has OnOrder send the order to the server.
 * OrderResponseCallback handles the server's answer, fills payInfoBean and launches the Baidu SDK,
 * whose result reaches PayResultCallback. Both callbacks read these fields through their handler
 * reference, so startPay must run before either fires.
 */
package com.fentenix.pay.channel.baidupay;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

public class BaiduPayHandler implements PayChannelInterface 
{
	public static final String TAG = BaiduPayHandler.class.getSimpleName();
	public static String PARTNER_ID = "YOUR_PARTNER_ID";
	public static String MD5_PRIVATE = "YOUR_MD5_PRIVATE_KEY";
	/**
	 * Set by startPay and read by the callbacks; payInfoBean stays unset until the server answers
	 * with RetCode 0.
	 */
	Activity activity;
	OrderBean orderBean;
	PayInfoBean payInfoBean; 	
	PayCallback payCallback;
	
	/***
	 * 获取百度联盟的渠道信息（meta-data中的BaiduMobAd_CHANNEL）
	 * 
	 */
	public String getChannel() 
	{
		// Any failure is caught and yields an empty string, such as a null activity before
		// startPay or missing meta-data.
		try 
		{
			ApplicationInfo appInfo = 
					activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			
			return appInfo.metaData.getString("BaiduMobAd_CHANNEL");
		}
		catch (Exception e) 
		{
		}
		return "";
	}
	
	// ASCII字符占一个字节，其余字符均编码为三个字节
	public static byte[] getUTF8toGBKString(String UTF8)
	{
		int i = 0;
        int len = UTF8.length();
        // Three bytes per char is the most this loop writes, so the buffer is trimmed below when
        // fewer are used.
        byte bt[] = new byte[len*3];
        int j = 0;
		while(i < len)
		{
	        final char ch = UTF8.charAt(i);
	        if ( ch < 0x80 && ch >= 0 )
	        {
	        	bt[j++] = (byte)ch;
	        } 
	        else 
	        {
	        	// A non-ASCII char is split into 4, 6 and 6 bits; for 0xE9 this gives 0xE0, 0x83,
	        	// 0xA9.
	        	bt[j++] = (byte)(0xe0 | ch >> 12);
	        	bt[j++] = (byte)(0x80 | ch >> 6 & 0x3f);
	        	bt[j++] = (byte)(0x80 | ch & 0x3f);
	        }
	        i++;
		}
		byte b[] = bt;
		if( j < bt.length)
		{
			b = new byte[j];
			System.arraycopy(bt, 0, b, 0, j);
		}
        return b;
	}
	
	/***
	 * 检测应用与百度联盟的PARTNER_ID与MD5_PRIVATE参数
	 */
	public static boolean isPartnerValid()
	{
		return !(TextUtils.isEmpty(PARTNER_ID) || TextUtils.isEmpty(MD5_PRIVATE));
	}
	
	@Override
	public void startPay(OrderBean orderBean, PayCallback payCallback, Activity activity) 
	{
		
		Logger.debug("----- ------baidu  pay   start-------------");
		Logger.debug("----- : " + orderBean.toString());
	    this.orderBean = orderBean;
	    this.payCallback = payCallback;
	    this.activity = activity;
	    new OnOrder().submitOrder(this.activity, orderBean, new OrderResponseCallback(this));
	}
}
