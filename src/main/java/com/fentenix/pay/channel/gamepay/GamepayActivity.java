/*
 * Hosts the card pay view. onCreate takes the order from GamePayHandler's static field, picks
 * portrait or landscape from the requested orientation and builds the pay view with the shared
 * result handler. A back press is reported as a user cancel.
 */
package com.fentenix.pay.channel.gamepay;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

public class GamepayActivity extends BaseActivity {
	private final String tag = GamepayActivity.class.getSimpleName();
	private boolean isPortrait = true;
	private OrderBean orderBean;
	private Nocard_pay payView;

	/**
	 * 按下返回键等同于点击 取消充值
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The events are split the same way as the cancel button: pay type 1 is a mobile card and
		// anything else is a game card.
		if (orderBean.getPayChannel().PayType == 1) {
			Analytics.onEvent("cashier_cancel_mobilecardspay", null);
		} else {
			Analytics.onEvent("cashier_cancel_gamecardspay", null);
		}

		OrderMsgResponse response = new OrderMsgResponse();
		// The result handler turns -101 into onPayCancel(-101).
		response.setRetCode(-101);
		Message msg = new Message();
		msg.obj = response;
		GamePayApplication.getInstance().getHandler().sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		orderBean = GamePayHandler.currentOrder;
		// 订单bean 为null
		if (orderBean == null) {
			finish();
		}
		// 横竖屏
		int orientation = getRequestedOrientation();
		// Only the exact SCREEN_ORIENTATION_LANDSCAPE value counts as landscape; every other
		// requested value, including unspecified, gives portrait.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			isPortrait = false;
		} else {
			isPortrait = true;
		}

		payView = new Nocard_pay(this, orderBean, GamePayApplication
				.getInstance().getHandler(), isPortrait);
		setContentView(payView);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("onDestroy");
		super.onDestroy();
	}
}
