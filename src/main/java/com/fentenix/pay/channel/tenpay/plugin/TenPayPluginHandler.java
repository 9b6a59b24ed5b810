/*
 * Starts a TenPay payment. handler() stores the order, pay info, callback, activity and service
 * helper in fields, turns the pay parameter into a key-value map and hands it to the service. The
 * result comes back later as message 100 on a TenPayMessageHandler built from this object. That
 * handler reads the same fields, so they must be set before the service answers.
 */
package com.fentenix.pay.channel.tenpay.plugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

public class TenPayPluginHandler {

    static final String TAG = TenPayPluginHandler.class.getSimpleName();
    public static final String KEY_TENPAY_CALLER = "caller";
    OrderBean orderBean;
    PayCallback payCallback;
    Activity activity;
    PayInfoBean payInfo;
    /**
     * It is created along with this object, so it is bound to the Looper of the thread that
     * constructs the plugin handler, and results are handled on that thread.
     */
    private Handler messageHandler = new TenPayMessageHandler(this);
    TenpayServiceHelper tenpayServiceHelper;

    public void handler(PayInfoBean payInfo, PayCallback payCallback, Activity activity, OrderBean orderBean, TenpayServiceHelper tenpayServiceHelper) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        this.orderBean = orderBean;
        this.tenpayServiceHelper = tenpayServiceHelper;

        String json = this.payInfo.getPayParam();

        Logger.info("call TenPay Plugin");

        HashMap<String, String> orderInfo = new HashMap<String, String>();

        // the pay param is a list of key=value pairs joined by '&'
        String[] split = json.split("&");
        if (split != null && split.length != 0) {
            for (String str : split) {

                // The key ends at the first '=' and the value keeps the rest, so 'a=b=c' gives key
                // a and value b=c. A repeated key keeps its last value.
                int index = str.indexOf("=");

                String key = str.substring(0, index);
                String value = str.substring(index + 1);
                orderInfo.put(key, value);

            }
        }

        // It is set after parsing, so it replaces any caller entry that came in the pay parameter.
        orderInfo.put(KEY_TENPAY_CALLER, activity.getPackageName());

        Logger.debug("before onPaySuccess,IgnoreLast=" + this.payInfo.getIgnoreLast());
        payCallback.update(0);
        this.payInfo.setIgnoreLast(0);
        Logger.debug("after onPaySuccess,IgnoreLast=" + this.payInfo.getIgnoreLast());

        tenpayServiceHelper.pay(orderInfo, messageHandler, 100);
    }
}
