/*
 * Hosts one wap payment. onCreate reads the OrderBean passed by WeixinPayHandler and places the
 * order. WapOrderCallback then either opens the pay URL or ends the activity, and onActivityResult
 * reports success when the URL activity returns. orderId, canReportSuccess, orderBean and payInfo
 * are state shared with WapOrderCallback and PayFailDialogListener.
 */
package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.utils.Logger;

public class WeixinWapPayActivity extends Activity {
	static final String TAG = WeixinWapPayActivity.class.getSimpleName();
	/**
	 * Request code used when launching the pay URL and matched in onActivityResult.
	 */
	static final int REQUEST_CODE = 987123;

	String orderId = "";
	boolean canReportSuccess = true;
	OrderBean orderBean;
	PayInfoBean payInfo;

	public WeixinWapPayActivity() {
		super();
	}

	public void finishActivity() {
		// Reports code 600 with a channel-maintenance message. WapOrderCallback uses this for any
		// successful reply it cannot turn into a pay URL.
		WeixinPayHandler.mCallback.onOrderFail(orderId, 600, "支付通道维护中，请使用其他方式支付", null);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("code :" + requestCode);
		// OnorderSuccess runs for any returned result, before the request code and
		// canReportSuccess are checked. Success is reported only for REQUEST_CODE when the launch
		// did not fail.
		WeixinPayHandler.mCallback.OnorderSuccess();
		if (requestCode == REQUEST_CODE && canReportSuccess) {
			WeixinPayHandler.mCallback.onPaySuccess(orderId, null);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences mConf = getSharedPreferences("fentenix_config", Activity.MODE_PRIVATE);
		// A stored mark of 0 selects landscape. Any other value, or no stored value (which
		// defaults to 1), selects portrait.
		int mark = mConf.getInt("mark_landscape", 1);
		if (mark == 0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The bean arrives under WeixinPayHandler.TAG, the same key startPay used.
		orderBean = (OrderBean) getIntent().getSerializableExtra(WeixinPayHandler.TAG);
		new OnOrder().placeOrder(this, orderBean, new WapOrderCallback(this));
	}
}
