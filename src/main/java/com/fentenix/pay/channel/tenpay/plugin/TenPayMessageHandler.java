/*
 * Turns the TenPay result message into a report to the payment callback. TenPayPluginHandler
 * passes this handler to the TenPay service with message code 100, and the message carries a JSON
 * string with statusCode, info and result. The handler reads the callback, order, pay info and
 * activity from the plugin handler's fields, so handler() must have set them first. After logging
 * an analytics event, it picks one outcome: success, cancel, a prompt followed by a cancel, or
 * failure.
 */
package com.fentenix.pay.channel.tenpay.plugin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class TenPayMessageHandler extends Handler {

    final TenPayPluginHandler pluginHandler;

    TenPayMessageHandler(TenPayPluginHandler pluginHandler) {
        this.pluginHandler = pluginHandler;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only code 100 is handled, which is the what value TenPayPluginHandler passes to the pay
        // call; any other message is ignored.
        switch (msg.what) {
            case 100:
                String statusCode = null;
                String info = null;
                String result = null;
                String json = (String) msg.obj;
                try {
                    JSONObject jo = new JSONObject(json);
                    statusCode = jo.getString("statusCode");
                    info = jo.getString("info");
                    result = jo.getString("result");
                } catch (JSONException e) {
                    Logger.info(e.getMessage());

                    // The keys are read in order, so a missing key leaves the later values null.
                    // On a parse failure, cancel is reported only if info was already read as the
                    // cancel text; otherwise the order fails with -112 and no message. The method
                    // then returns without logging the analytics event.
                    if (null != pluginHandler.payCallback) {
                        if ("操作已取消".equals(info)) {
                            pluginHandler.payCallback.onPayCancel(-101);
                        } else {
                            pluginHandler.payCallback.onPayFail(pluginHandler.payInfo.getOrderID(),
                                    -112, null,
                                    pluginHandler.payInfo.getView_Schema());
                        }
                    }
                    return;
                }

                Logger.debug("ret = statusCode = " + statusCode + ", info = " + info
                        + ", result = " + result);

                HashMap<String, String> eventdata = new HashMap<String, String>();
                eventdata.put("code", statusCode);
                // An empty fee ID marks a recharge and any other value a purchase, for the PayType
                // analytics field.
                if (TextUtils.isEmpty(pluginHandler.orderBean.getFeeID())) {
                    eventdata.put("PayType", "recharge");
                } else {
                    eventdata.put("PayType", "pay");
                }
                Analytics.onEvent("tenpay_return_code", eventdata);
                // 交易成功才进入查询
                if ("0".equals(statusCode)) {

                    Logger.debug("TenPay pay finish and start query PayResult");
                    if (null != pluginHandler.payCallback) {
                        pluginHandler.payCallback.onPaySuccess(pluginHandler.payInfo.getOrderID(),
                                pluginHandler.payInfo.getView_Schema());
                    }
                } else if ("66200003".equals(statusCode)) {

                    // Status 66200003 counts as a cancel. The cancel text gives onPayCancel(-101),
                    // and any other info gives a failure with code -101.
                    if (null != pluginHandler.payCallback) {
                        if ("操作已取消".equals(info)) {
                            pluginHandler.payCallback.onPayCancel(-101);
                        } else {
                            pluginHandler.payCallback.onPayFail(pluginHandler.payInfo.getOrderID(),
                                    -101, "取消支付",
                                    pluginHandler.payInfo.getView_Schema());
                        }
                    }
                } else if (!"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)) {
                    // 弹出提示框
                    new CommonDialog.Builder(pluginHandler.activity)
                            .setTitle(
                                    ResourceLookup.getString(pluginHandler.activity,
                                            "aipay_tip"))
                            .setMessage(info)
                            .setCancelable(false)
                            .setNeutralButton(
                                    "确  定",
                                    new TenPayDismissListener(pluginHandler))

                            .show();
                    // Any other non-empty status shows info in a modal prompt and then reports a
                    // cancel with -101, not a failure. The prompt is shown before the callback
                    // runs.
                    if (null != pluginHandler.payCallback) {
                        pluginHandler.payCallback.onPayCancel(-101);
                    }
                } else {
                    // This branch is reached only when statusCode is empty, because the earlier
                    // branches cover every non-empty value. The order fails with -100 and the raw
                    // result string.
                    if (null != pluginHandler.payCallback) {
                        pluginHandler.payCallback.onPayFail(pluginHandler.payInfo.getOrderID(),
                                -100, result,
                                pluginHandler.payInfo.getView_Schema());
                    }
                }
                break;

        }
    }
}
