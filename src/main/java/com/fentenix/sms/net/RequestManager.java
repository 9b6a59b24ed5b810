package com.fentenix.sms.net;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.sms.callback.OnComfirmOrderListener;
import com.fentenix.sms.callback.OnNetListener;
import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.model.NetRes;
import com.fentenix.sms.model.RequestParams;
import com.fentenix.sms.util.JSONHelper;
import com.fentenix.sms.util.PayUrl;
import com.fentenix.sms.util.UI;
import com.google.gson.Gson;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds payment and order-confirmation requests, sends each through an HttpRequest thread, and
 * turns the network results into listener calls. requestPay posts to the order URL with
 * SMS_PAY_ORDER and keeps the request parameters and dialog colours for JSONHelper.parserJson,
 * which handles a non-empty order reply. requestConfirmOrder posts with SMS_PAY_CONFIRM_ORDER. Its
 * reply reports success to confirmListener only when the JSON field result equals "0". Network
 * failures and timeouts go to payListener, whichever request produced them.
 */
public class RequestManager implements OnNetListener {

	public static final int SMS_PAY_ORDER = 1;// 生成订单

	public static final int SMS_PAY_CONFIRM_ORDER = 2;// 确认支付

	/**
	 * Holds only the most recently started request, so cancelPay acts on that one alone.
	 */
	private HttpRequest httpRequest;
	private RequestParams requestParams;
	private static final String TAG = RequestManager.class.getSimpleName();
	private Context context;
	private OnComfirmOrderListener confirmListener;
	private OnPayListener payListener;
	private int dialogBackground;
	private int textColor;

	/**
	 * confirmListener stays null with this constructor, so replies to requestConfirmOrder reach no
	 * listener.
	 */
	public RequestManager(Context context, OnPayListener payListener) {
		this.context = context;
		this.payListener = payListener;
	}
	
	
	public RequestManager(Context context, OnComfirmOrderListener confirmListener, OnPayListener payListener) {
		this.context = context;
		this.confirmListener = confirmListener ;
		this.payListener = payListener;
		Log.d(TAG, "onPayListener: "+payListener);
	}

	public void requestPay(RequestParams requestParams, int dialogBackground, int textColor) {
		this.dialogBackground = dialogBackground;
		this.textColor = textColor;
		this.requestParams = requestParams;
		// A random UUID handed to the JSON builder as the request token.
		String jid = UUID.randomUUID().toString();
		Log.d(TAG, "requestPay::token = " + jid);
		JSONObject jo = JSONHelper.creatPayJsonObject(requestParams, jid);
		NetRes netRes = new NetRes(PayUrl.payorderUrl, jo, this,
				SMS_PAY_ORDER, true);
		httpRequest = new HttpRequest(netRes);
		httpRequest.startThread();
		Log.d(TAG, "requestPay::jo = " + jo.toString());
	}

	public void requestPay(boolean isOnline, int unitPrice, int quantity,
			String goodsId, String goodsName, String userOrderId, String sign) {
		// Default colours for the dialog shown while parsing the order reply.
		this.dialogBackground = Color.WHITE;
		this.textColor = Color.DKGRAY;
		String jid = UUID.randomUUID().toString();
		Log.d(TAG, "requestPay::token = " + jid);
		JSONObject jo = JSONHelper.creatPayJsonObject(isOnline, unitPrice,
				quantity, goodsId, goodsName, userOrderId, sign, jid);
		// Rebuilds requestParams from the request JSON with Gson, filling the fields whose names
		// match its keys. This gives onSuccess the same kind of object to pass to parserJson that
		// the other overload receives.
		this.requestParams = new Gson().fromJson(jo.toString(), RequestParams.class);
		NetRes netRes = new NetRes(PayUrl.payorderUrl, jo, this,
				SMS_PAY_ORDER, true);
		httpRequest = new HttpRequest(netRes);
		httpRequest.startThread();
		Log.d(TAG, "requestPay::jo = " + jo.toString());
	}
	
	public void requestConfirmOrder(String userOrderId, String payOrderId, String sign){
		JSONObject jo = JSONHelper.createComfirmOrderJson(userOrderId, payOrderId, sign);
		NetRes netRes = new NetRes(PayUrl.orderConfirm, jo, this, SMS_PAY_CONFIRM_ORDER, true);
		httpRequest = new HttpRequest(netRes);
		httpRequest.startThread();
		Log.d("callback", "确认支付之前onPayListener： "+payListener);
		Log.d(TAG, "requestConfirmOrder::jo = " + jo.toString());
	}
	
	public void cancelPay() {
		httpRequest.cancelRequest();
	}

	@Override
	public void onSuccess(int callback, String data) {
		// Called on the HttpRequest worker thread, and the progress dialog is closed before either
		// branch runs.
		UI.closeProgressDialog();
		String result;// 交易结果
		switch (callback) {
		case SMS_PAY_ORDER:
			// An empty reply reports 110000 and returns. With no payListener it falls through to
			// the log and the break.
			if (TextUtils.isEmpty(data)) {
				if (null != payListener) {
					payListener.onFailed("110000", "下单失败");
					return;
				}
			} else {
				Log.d(TAG, "success request:" + data);
				JSONHelper.parserJson(context, data, requestParams, payListener, dialogBackground, textColor);
			}
			Log.d("callback", "生成订单之后onPayListener： "+payListener);
			break;
		case SMS_PAY_CONFIRM_ORDER:
			Log.d("CONFIRM_ORDER", "确认支付结果： "+data);
			if (TextUtils.isEmpty(data)) {
				if (null != confirmListener) {
					confirmListener.onFailed("110000", "下单失败");
				}
				return;
			}
			 Log.d(TAG, "success request:" + data);
			 result = null;
			 try {
			 // Unparsable JSON leaves result null, and a missing field gives an empty string. Both
			 // count as failure below.
			 result = new JSONObject(data).optString("result");
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }
			if (result != null && "0".equals(result)) {
				if (null != confirmListener) {
					confirmListener.onSuccess();
				}
			}else {
				if (null != confirmListener) {
					confirmListener.onFailed("110000", "下单失败");
				}
			}
			break;
		}
	}

	@Override
	public void onTimeout(int callback) {
		UI.closeProgressDialog();
		if (payListener != null) {
			payListener.onFailed("111001", "网络连接超时");
		}
	}

	@Override
	public void onFailed(int callback, String data,String message) {
		UI.closeProgressDialog();
		Log.d("callback", "onFailed中onPayListener： "+payListener);
		if (payListener != null) {
			payListener.onFailed("111000", "网络连接失败");
		}
	}

}
