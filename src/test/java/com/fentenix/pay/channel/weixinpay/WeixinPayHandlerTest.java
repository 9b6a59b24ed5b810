package com.fentenix.pay.channel.weixinpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class WeixinPayHandlerTest {
	private PayFlow flow = new PayFlow();
	private OrderBean bean;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Paytype_Schema weixin = new Paytype_Schema();
		weixin.PayType = 403;
		bean = new OrderBean(weixin, "order-1001", "F1", 600, "order-1001", false);
	}

	@After
	public void tearDown() {
		PayServer.setPaid(false);
	}

	@Test
	public void aWeixinPaymentPickedInTheCashierOpensItsAddressAndReachesTheHostAsPaid() throws Exception {
		PayServer.setPaid(true);
		Activity cashier = flow.openCashier();
		PayFlow.pick(cashier, "微信支付");
		final WeixinWapPayActivity screen = Async.next(cashier);
		Async.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent page = shadowOf(screen).getNextStartedActivity();
		// The address is built from the screen's own orderId, so the expected value is read from
		// the screen rather than fixed.
		assertEquals("weixin://wap/pay?order_no=" + screen.orderId, page.getDataString());
		// RESULT_OK with no data is all the screen gets back; the host result then carries
		// Result=0 for the same order.
		shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);
		Async.until(() -> flow.result != null);
		assertEquals("0 OrderID=" + screen.orderId + "&Result=0", flow.result);
	}

	@Test
	public void withoutAnAppForTheAddressTheVersionDialogEndsThePayAsFailed() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// startPay is called directly with a plain host activity instead of going through the
		// cashier.
		new WeixinPayHandler().startPay(bean, flow.channelCallback, host);
		WeixinWapPayActivity screen = Async.next(host);
		Async.until(() -> ShadowDialog.getLatestDialog() != null);
		// Confirming the dialog ends the pay: it reports a failure with -987123 and finishes the
		// screen.
		Async.clickInDialog("确定");
		assertEquals("onPayFail " + screen.orderId + " -987123", flow.last());
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void orderAnswersOtherThanAPayAddressEndTheOrder() throws Exception {
		WeixinWapPayActivity screen = Robolectric.buildActivity(WeixinWapPayActivity.class).get();
		screen.orderBean = bean;
		// mCallback is static and is set here so that the direct callback calls below report to
		// flow.
		WeixinPayHandler.mCallback = flow.channelCallback;
		OrderRequestCallback order = new OrderRequestCallback(new OnOrder(), bean, new WapOrderCallback(screen), screen);
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:4100, ErrMsg:'金额错误'}"));
		order.onPostExeute(new JSONObject("{CmdID:cashier}"));
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:6110, ErrMsg:'上笔未完成', OrderInfo:{OrderID:O1}}"));
		// Both of the last two answers carry PayParam '{}' yet fail with 600, one with payChannel
		// 103 and one without any payChannel.
		order.onPostExeute(new JSONObject("{CmdID:order, OrderInfo:{OrderID:O2, payChannel:103, PayParam:'{}'}}"));
		order.onPostExeute(new JSONObject("{CmdID:order, OrderInfo:{OrderID:O3, PayParam:'{}'}}"));
		assertEquals(Arrays.asList("onOrderFail 4100 金额错误 order-1001", "onOrderFail 1001 支付失败，请稍后再试",
				"onQueryPrev O1 6110 上笔未完成", "onOrderFail O2 600 支付通道维护中，请使用其他方式支付",
				"onOrderFail O3 600 支付通道维护中，请使用其他方式支付"), flow.reported);
	}
}
