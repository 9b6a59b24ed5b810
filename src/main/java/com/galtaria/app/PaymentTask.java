/*
 * Starts a payment for an order string from the activity given to the constructor. It appends SDK
 * version and platform fields to the order. It then hands the order to the installed payment
 * plug-in through Plugin.pay. When that plug-in package is absent, it opens H5PayActivity with the
 * order as an extra instead.
 */
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galtaria.plugin.Plugin;
import com.galtaria.util.PackageUtils;

public class PaymentTask {
    
    private Activity mActivity;

    /**
     * Leaves mActivity null, so pay() on this instance fails when it asks for the package manager.
     */
    public PaymentTask() {
        
    }

    public PaymentTask(Activity ac) {
        mActivity = ac;
    }
    public void pay(String params) {
        final String version = "3.0";
        // With params "a=1", the order passed on becomes
        // "a=1&sdkVersion=3.0&platform=android_3.0".
        final String platform = "android_" + version;
        // 订单信息
        params = params + String.format("&sdkVersion=%s&platform=%s", version, platform);
        
        final PackageInfo pi = PackageUtils.getPackageInfo(mActivity.getPackageManager(),
                "com.chinatelecom.bestpayplugin");
        // 未安装插件时使用H5支付页面
        if (pi == null) {
            Intent intent = new Intent(mActivity, H5PayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("arg_order_info", params);
            // The web page's result comes back to the caller's onActivityResult under
            // Plugin.REQUEST_SUBMIT_ORDER.
            mActivity.startActivityForResult(intent, Plugin.REQUEST_SUBMIT_ORDER);
        } else {
            Plugin.pay(mActivity, params);
        }
    
    }

}
