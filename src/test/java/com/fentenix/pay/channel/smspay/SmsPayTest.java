/*
 * Tests for the SMS pay channel, mostly through the cashier. They cover the confirmation dialog,
 * the text message recorded by Robolectric's `ShadowSmsManager`, the result query, the price cap
 * tip, orders made by `RequestManager`, the star removed by `UI.showDialog`, JSON replies handled
 * by `JSONHelper`, and order and network failures. `setUp` starts the stub server, clears the paid
 * flag and the static callback, then calls `FenteNix.init` in portrait with a new host. The
 * `result` field is filled either by the host's pay callback or by a test's listener, so null
 * means nothing was reported.
 */
package com.fentenix.pay.channel.smspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.view.KeyEvent;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.net.RequestManager;
import com.fentenix.sms.pay.SmsPay;
import com.fentenix.sms.util.JSONHelper;
import com.fentenix.sms.util.PayUrl;
import com.fentenix.sms.util.UI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {
	private Activity host;
	private String result;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		PayServer.setPaid(false);
		FenteNix.mPayResultCallback = null;
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
	}

	/** Starts the pay of the host's order: the cashier. */
	private Activity pay(String order) throws Exception {
		// The callback records "code sign", so an empty sign leaves a trailing space.
		FenteNix.startPay(host, order, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				result = resultCode + " " + signvalue;
			}
		});
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		return Async.next(host);
	}

	private Dialog dialogWith(final String text) throws Exception {
		// The latest dialog must be showing and contain the text, so a dialog that was closed or
		// replaced does not count.
		Async.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		return ShadowDialog.getLatestDialog();
	}

	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void theConfirmationDialogCancelsOnBackAndOnConfirmSendsThePaySms() throws Exception {
		Activity hub = pay("order-1001");
		PayFlow.pick(hub, "移动话费");
		Dialog confirm = dialogWith("6.00元");
		// Back on the confirmation shows the cancel toast but reports no result to the host.
		confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Async.until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(result);

		PayFlow.pick(hub, "联通话费");
		dialogWith("确认支付").findViewById(com.mindblocks.blocks.egame.R.id.ok).performClick();
		dialogWith("回到游戏等待");
		// After confirming, one text message goes to this number and starts with "PAY S".
		assertEquals("10658000", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(0, sms().getLastSentTextMessageParams().getText().indexOf("PAY S"));
		Async.clickInDialog("回到游戏等待");
		Async.until(() -> result != null);
		// Leaving to wait in the game reports code 8888 with an empty sign.
		assertEquals("8888 ", result);
	}

	@Test
	public void theResultIsQueriedAndAPriceOverTheCapShowsATip() throws Exception {
		PayServer.setPaid(true);
		PayFlow.pick(pay("order-1001"), "电信话费");
		dialogWith("确认支付").findViewById(com.mindblocks.blocks.egame.R.id.ok).performClick();
		// With the order paid, querying the result gives code 0 and a sign that begins with
		// "OrderID=O".
		dialogWith("查询支付结果");
		Async.clickInDialog("查询支付结果");
		Async.until(() -> result != null);
		assertEquals(0, result.indexOf("0 OrderID=O"));

		PayFlow.pick(pay("order-2002"), "移动话费");
		// Order "order-2002" is refused before any confirmation, with the 30元 cap tip.
		dialogWith("话费支付单笔不能超过30元，请选择其他支付方式");
	}

	@Test
	public void anOrderByItsParametersAndATipWithOneStarShowTheirConfirmation() throws Exception {
		// The order is created by posting straight to the stub server, so `RequestManager` starts
		// from an existing order ID.
		String order = new JSONObject(HttpReqTask.post("/pay", "{\"CmdID\":\"order\",\"PayType\":30,\"FinalPayPrice\":600}"))
				.getJSONObject("OrderInfo").getString("OrderID");
		OnPayListener listener = new OnPayListener() {
			public void onSuccess(String orderId, int amount) {
			}

			public void onFailed(String resultCode, String message) {
				result = resultCode + " " + message;
			}
		};
		new RequestManager(host, listener).requestPay(false, 600, 1, "coin", "金币", order, "sign");
		// The price of 600 is shown as "6.00元", and `onFailed` is not called.
		dialogWith("6.00元");
		assertNull(result);

		UI.showDialog(host, "费用*6元", null, null, null, null, "6.00", Color.WHITE, Color.DKGRAY, listener).show();
		// The single star in "费用*6元" does not appear in the shown text.
		dialogWith("费用6元");
	}

	@Test
	public void anSmsOrderReplyWithoutAResultCodeShowsItsFailure() throws Exception {
		Activity hub = pay("order-1001");
		PayFlow.pick(hub, "移动话费");
		dialogWith("确认支付");
		// A reply with a message but no result code shows that message in a dialog.
		JSONHelper.parserJson(hub, "{\"message\":\"系统繁忙\"}", null, SmsPay.getInstance(), 0, 0);
		dialogWith("系统繁忙");
	}

	@Test
	public void anOrderWithoutPayParamFailsAndANetworkErrorIsShown() throws Exception {
		// `data()` is private, so it is reached by reflection. Removing `PayParam` from entry "30"
		// changes the shared stub answers, and the `finally` restores it for the other tests.
		Method data = PayServer.class.getDeclaredMethod("data");
		data.setAccessible(true);
		JSONObject answer = ((JSONObject) data.invoke(null)).getJSONObject("orderAnswers").getJSONObject("30");
		Object payParam = answer.remove("PayParam");
		Activity hub = pay("order-1001");
		try {
			PayFlow.pick(hub, "移动话费");
			dialogWith("支付通道维护中，请使用其他方式支付");
		} finally {
			answer.put("PayParam", payParam);
		}

		String url = PayUrl.payorderUrl;
		// Points the order URL at a path under the stub's base URL that gives the network-failure
		// toast; `finally` restores the URL because the field is static.
		PayUrl.payorderUrl = System.getProperty(StandInServer.SETTING) + "/none";
		try {
			PayFlow.pick(hub, "移动话费");
			Async.until(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PayUrl.payorderUrl = url;
		}
	}
}
