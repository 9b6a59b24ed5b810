/*
 * Receives the order result for the wap payment activity and decides how that activity ends. It
 * records any returned order id, logs an analytics event, then branches on the return code. A
 * success with sub-channel 103 and pay params opens the URL from those params. Codes 6110 and 6111
 * report a query of a previous order, and any other code reports an order failure. Paths that do
 * not open the URL end the activity either directly or, after a failed launch, through the failure
 * dialog.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

final class WapOrderCallback implements AbstractAsyncTask.Callback {
	final WeixinWapPayActivity activity;

	@Override
	public final void onCallback(Object object) {
		OrderMsgResponse orderResp = (OrderMsgResponse) object;
		Logger.info(" -------------order id : " + orderResp.OrderID);
		Logger.info("++++++++++++++code :" + orderResp.getRetCode());
		Logger.info("++++++++++++++PayParam :" + orderResp.getPayParam());
		// The order id changes only when the reply carries one, so an empty id keeps the
		// activity's earlier value, an empty string by default, for later reports.
		if (!TextUtils.isEmpty(orderResp.getOrderID())) {
			activity.orderId = orderResp.getOrderID();
			WeixinPayHandler.mCallback.updateOrderID(activity.orderId);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", orderResp.getRetCode() + "");
		// The return code is recorded as text, for example "0".
		if (TextUtils.isEmpty(activity.orderBean.getFeeID())) {
			params.put("PayType", "recharge");//充值
		} else {
			params.put("PayType", "pay");//消费
		}
		Analytics.onEvent("wechatpay_interface", params);
		if (orderResp.getRetCode() == 0) {
			// The URL is opened only when the pay params are non-empty and the sub-channel equals
			// 103. Any other successful reply falls to finishActivity, which reports an order
			// failure with code 600.
			if (!TextUtils.isEmpty(orderResp.getPayParam()) && orderResp.getPayChannel_child() != null
					&& orderResp.getPayChannel_child() == 103) {
				activity.payInfo = new PayInfoBean();
				activity.payInfo.setPayParam(orderResp.getPayParam());
				activity.payInfo.setOrderID(orderResp.getOrderID());
				try {
					// The pay params must parse as a JSON object. A parse failure, or a missing or
					// null "url" key, ends in finishActivity.
					JSONObject json = new JSONObject(orderResp.getPayParam());
					String urlstr = "";
					if (!json.isNull("url")) {
						urlstr = json.getString("url");
					}
					if (!TextUtils.isEmpty(urlstr)) {
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        Uri contentUrl = Uri.parse(urlstr);
					        intent.setData(contentUrl);
							// The result of this launch comes back in onActivityResult under
							// REQUEST_CODE, where success is reported.
							activity.startActivityForResult(intent, WeixinWapPayActivity.REQUEST_CODE);
						} catch (Exception ex) {
							Logger.debug("未安装微信或者版本过低" + ex.toString());
							// Clearing canReportSuccess stops onActivityResult from reporting
							// success after a failed launch. The dialog cannot be cancelled, so
							// the user must press its button, which reports the failure.
							activity.canReportSuccess = false;
							new CommonDialog.Builder(activity).setTitle("支付提示").setCancelable(false)
									.setMessage("微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本")
									.setPositiveButton("确定", new PayFailDialogListener(this)).show();
						}
					} else {
						activity.finishActivity();
					}
				} catch (Exception e) {
					activity.finishActivity();
				}
			} else {
				activity.finishActivity();
			}
		} else if (orderResp.getRetCode() == 6111 || orderResp.getRetCode() == 6110) {
			WeixinPayHandler.mCallback.onQueryPrev(orderResp.getOrderID(), activity.orderBean.getPayChannel(),
					orderResp.getRetCode(), orderResp.getErrorMsg());
			activity.finish();
		} else {
			WeixinPayHandler.mCallback.onOrderFail(activity.orderId, orderResp.getRetCode(), orderResp.getErrorMsg(),
					orderResp.getPayInfo(), orderResp.view_Schema);
			activity.finish();
		}
	}

	WapOrderCallback(WeixinWapPayActivity activity) {
		this.activity = activity;
	}
}
