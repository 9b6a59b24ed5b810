/*
 * Hosts one UnionPay payment. onCreate takes the order from the intent and requests it through
 * OnOrder, whose OrderResultCallback fills payInfo and launches the UnionPay screen. When that
 * screen returns, onActivityResult logs the result, reports it to UpPayHandler's static callback
 * and finishes.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.utils.Analytics;

import java.util.HashMap;

public class UpPayResultActivity extends BaseActivity {

    static final String TAG = UpPayResultActivity.class.getSimpleName();
    /**
     * Holds this activity itself; OrderResultCallback uses it as the context that launches the
     * payment screen.
     */
    Activity activity;
    OrderBean orderBean;
    /**
     * Stays null until OrderResultCallback receives return code 0; onActivityResult reads the
     * order ID and view schema from it.
     */
    PayInfoBean payInfo;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = data.getExtras().getString("pay_result");
        HashMap<String, String> eventdata = new HashMap<String, String>();
        //result 字段定义
        // 成功：success
        // 失败：fail
        // 取消：cancel
        eventdata.put("code", result);
        if (TextUtils.isEmpty(orderBean.getFeeID())) {
            eventdata.put("PayType", "充值");
        } else {
            eventdata.put("PayType", "支付");
        }
        Analytics.onEvent("cupay_return_code", eventdata);
        // Only request code 10 is reported. 'success', 'fail' and 'cancel' map to a success, a
        // failure with code 10 and a cancel with -101, and any other result reports nothing but
        // still finishes.
        if (10 == requestCode) {
            if ("success".equals(result)) {
                UpPayHandler.mCallback.onPaySuccess(payInfo.getOrderID(), payInfo.getView_Schema());
            } else if ("fail".equals(result)) {
                UpPayHandler.mCallback.onPayFail(payInfo.getOrderID(), 10, "fail",
                        payInfo.getView_Schema());
            } else if ("cancel".equals(result)) {
                UpPayHandler.mCallback.onPayCancel(-101);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化activity
        activity = this;
        //获取订单信息
        orderBean = (OrderBean) getIntent().getSerializableExtra(UpPayHandler.TAG);
        //进入下一步，请求后台获取pay_param，然后调起UPPayActivity
        new OnOrder().requestOrder(activity, orderBean, new OrderResultCallback(this));
    }

}
