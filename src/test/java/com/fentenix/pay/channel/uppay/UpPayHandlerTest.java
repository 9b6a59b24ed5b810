/*
 * Tests the UnionPay channel three ways: end to end from the cashier with the plug-in and
 * PayServer set to paid, by feeding pay_result extras to UpPayResultActivity.onActivityResult, and
 * by feeding order answers to OnOrderResponseCallback. setUp starts StandInServer, builds an
 * UpPayResultActivity with PayType 4 and puts the PayFlow callback into the static
 * UpPayHandler.mCallback. tearDown clears both static paid flags so that one test's paid state
 * does not carry into the next.
 */
package com.fentenix.pay.channel.uppay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class UpPayHandlerTest {
	private PayFlow flow = new PayFlow();
	private UpPayResultActivity screen;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Paytype_Schema unionPay = new Paytype_Schema();
		unionPay.PayType = 4;
		// Built with get() and never set up; the tests call its methods directly and only need the
		// fields assigned here.
		screen = Robolectric.buildActivity(UpPayResultActivity.class).get();
		screen.orderBean = new OrderBean(unionPay, "order-1001", "F1", 600, "order-1001", false);
		UpPayHandler.mCallback = flow.channelCallback;
	}

	@After
	public void tearDown() {
		PayActivity.setPaid(false);
		PayServer.setPaid(false);
	}

	@Test
	public void aUnionPayPaymentPickedInTheCashierReachesTheHostAsPaid() throws Exception {
		PayActivity.setPaid(true);
		PayServer.setPaid(true);
		Activity cashier = flow.openCashier();
		PayFlow.pick(cashier, "银联支付");
		// Async.next takes the activity the cashier started; the wait below lets the UnionPay
		// screen start the plug-in before that one is taken too.
		final Activity up = Async.next(cashier);
		Async.until(() -> shadowOf(up).peekNextStartedActivity() != null);
		Activity plugin = Async.next(up);
		// The plug-in's result is handed back to the UnionPay screen by hand, and its
		// activity-result path then reports to the host.
		shadowOf(up).receiveResult(plugin.getIntent(), shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		Async.until(() -> flow.result != null);
		// Only the first 11 characters are compared, the result code 0 and the start of the order
		// ID, so the rest of the ID is free to vary.
		assertEquals("0 OrderID=O", flow.result.substring(0, 11));
	}

	@Test
	public void thePluginsPayResultMapsToTheOutcome() {
		screen.payInfo = new PayInfoBean();
		screen.payInfo.setOrderID("O1");
		// Request code 10 and RESULT_OK each time; only pay_result differs, giving a success, a
		// failure reported as '10 fail', and a cancel with -101.
		for (String result : new String[] { "success", "fail", "cancel" }) {
			screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
		}
		assertEquals(Arrays.asList("onPaySuccess O1", "onPayFail O1 10 fail", "onPayCancel -101"), flow.reported);
	}

	@Test
	public void orderAnswersOtherThanATransactionNumberEndTheOrder() throws Exception {
		// The reports reach flow through the UpPayHandler.mCallback installed in setUp.
		OnOrderResponseCallback order = new OnOrderResponseCallback(new OnOrder(), screen.orderBean,
				new OrderResultCallback(screen), screen);
		// RetCode 6110 with an OrderInfo reports the unfinished previous order O1 instead of
		// failing. 4100 fails with its own message and the bean's order-1001, a CmdID other than
		// order fails with 1001, and an order with no transaction number fails with 600.
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:6110, ErrMsg:'上笔未完成', OrderInfo:{OrderID:O1}}"));
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:4100, ErrMsg:'金额错误'}"));
		order.onPostExeute(new JSONObject("{CmdID:cashier}"));
		order.onPostExeute(new JSONObject("{CmdID:order, OrderInfo:{OrderID:O2}}"));
		assertEquals(Arrays.asList("onQueryPrev O1 6110 上笔未完成", "onOrderFail 4100 金额错误 order-1001",
				"onOrderFail 1001 支付失败，请稍后再试", "onOrderFail O2 600 支付通道维护中，请使用其他方式支付"), flow.reported);
	}
}
