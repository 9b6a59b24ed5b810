/*
 * Builds the JSON for the order request and the confirm request, and parses the order reply. The
 * request body is the request params serialized by Gson, with jid and AppData's version, package
 * and app name added. A reply whose result is "0" is turned into an Order by Gson and passed to
 * PayStrategy; any other reply goes to the listener.
 */
package com.fentenix.sms.util;

import android.content.Context;
import android.util.Log;

import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.model.AppData;
import com.fentenix.sms.model.Order;
import com.fentenix.sms.model.RequestParams;
import com.fentenix.sms.pay.PayStrategy;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信支付服务器报文: 下单及确认请求的JSON, 下单应答({"result":"0", 订单字段...}或{"result":错误码, "message":..})
 */
public class JSONHelper {
	private static final String TAG = JSONHelper.class.getSimpleName();

	public static JSONObject creatPayJsonObject(RequestParams requestParams, String jid) {
		JSONObject jo = new JSONObject();
		try {
			// If this step or a later put throws JSONException, the object as built so far is
			// returned: an empty object if the parse failed, or a partly filled one if a put
			// failed.
			jo = new JSONObject(new Gson().toJson(requestParams));
			jo.put("jid", jid);
			jo.put("pay_version", AppData.payVersion);
			jo.put("package_name", AppData.packageName);
			jo.put("app_name", AppData.appName);
		} catch (JSONException e) {
			Log.w(TAG, e.toString());
		}
		return jo;
	}

	public static JSONObject creatPayJsonObject(boolean isOnline, int unitPrice, int quantity, String goodsId,
			String goodsName, String userOrderId, String sign, String jid) {
		// Only these seven fields are set; the other RequestParams fields keep their defaults.
		RequestParams requestParams = new RequestParams();
		requestParams.is_online = isOnline;
		requestParams.unit_price = unitPrice;
		requestParams.quantity = quantity;
		requestParams.goods_id = goodsId;
		requestParams.goods_name = goodsName;
		requestParams.user_order_id = userOrderId;
		requestParams.sign = sign;
		return creatPayJsonObject(requestParams, jid);
	}

	public static JSONObject createComfirmOrderJson(String userOrderId, String payOrderId, String sign) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("user_order_id", userOrderId);
			jo.put("pay_order_id", payOrderId);
			jo.put("sign", sign);
		} catch (JSONException e) {
			Log.w(TAG, e.toString());
		}
		return jo;
	}

	/**
	 * 下单应答: 成功时由PayStrategy按订单逐步支付(带确认框的背景色与文字色), 否则把错误码交给payListener
	 */
	public static void parserJson(Context context, String data, RequestParams requestParams,
			OnPayListener payListener, int dialogBackground, int textColor) {
		try {
			JSONObject jo = new JSONObject(data);
			// optString turns a missing result into an empty string, which is not "0". For
			// example, {"message":"x"} fails with an empty code and message x.
			if (!"0".equals(jo.optString("result"))) {
				payListener.onFailed(jo.optString("result"), jo.optString("message"));
				return;
			}
			PayStrategy.getInstance().start(context, new Gson().fromJson(data, Order.class), requestParams,
					payListener, dialogBackground, textColor);
		} catch (Exception e) {
			Log.w(TAG, "parserJson: " + e);
			payListener.onFailed("110000", "下单失败");
		}
	}
}
