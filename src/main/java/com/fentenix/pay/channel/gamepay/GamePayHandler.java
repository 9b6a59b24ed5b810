/*
 * Entry point of the game card pay channel. startPay stores the order in a static field, installs
 * a new result handler in the shared holder, reports the order as accepted and opens the card pay
 * activity. Both the static order and the handler must be set before that activity starts, because
 * its onCreate reads them.
 */
package com.fentenix.pay.channel.gamepay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

/**
 * 游戏充值卡支付处理类
 */
public class GamePayHandler implements PayChannelInterface {
	static final String logTag = GamePayHandler.class.getSimpleName();
	/**
	 * Both intent keys hold the same value, this class's simple name.
	 */
	public static final String INTENT_KEY = logTag;
	public static final String INTENT_KEY_RESULT = logTag;

	public static final int REQUEST_CODE = 1000;
	/**
	 * Local return code set by the card retry dialog; the result handler answers it with update(1)
	 * instead of a failure.
	 */
	public static final int CARD_PAY_CODE = -1234;

	protected static OrderBean currentOrder;
	PayCallback payCallback;
	private Activity activity;

	@Override
	public void startPay(OrderBean currentOrder, PayCallback payCallback,
			Activity activity) {
		Logger.debug("----------- game  pay  start ----");
		Logger.debug(currentOrder.toString());
		this.activity = activity;
		this.payCallback = payCallback;
		GamePayHandler.currentOrder = currentOrder;
		PayResultHandler handler = new PayResultHandler(this);
		GamePayApplication.getInstance().setHandler(handler);
		// The caller is told the order succeeded before the card screen opens, that is, before any
		// card data has been entered.
		payCallback.OnorderSuccess();
		Intent intent = new Intent();
		intent.setClass(this.activity, GamepayActivity.class);
		this.activity.startActivity(intent);
	}

}
