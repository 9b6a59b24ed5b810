/*
 * Tests for the Baidu wallet pay channel. The first test goes end to end, from the cashier to the
 * host's result. The other two drive the handler's callbacks directly: `setUp` gives the handler
 * an order bean of pay type 16, the `PayFlow` channel callback and a live activity. Each callback
 * that reaches `flow` is appended to `flow.reported` as a string of its name and arguments, so a
 * whole sequence of answers is checked with one list comparison. `tearDown` clears both the
 * wallet's and the server's paid flags, which are static.
 */
package com.fentenix.pay.channel.baidupay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.android.pay.BaiduPay;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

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
public class BaiduPayHandlerTest {
	/**
	 * `flow.result` holds the host's final result, and `flow.reported` holds the channel callbacks
	 * in the order they came.
	 */
	private PayFlow flow = new PayFlow();
	private BaiduPayHandler handler = new BaiduPayHandler();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Paytype_Schema baidu = new Paytype_Schema();
		baidu.PayType = 16;
		handler.orderBean = new OrderBean(baidu, "order-1001", "F1", 570, "order-1001", false);
		handler.payCallback = flow.channelCallback;
		handler.activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		BaiduPay.setPaid(false);
		PayServer.setPaid(false);
	}

	@Test
	public void aWalletPaymentPickedInTheCashierReachesTheHostAsPaid() throws Exception {
		BaiduPay.setPaid(true);
		PayServer.setPaid(true);
		PayFlow.pick(flow.openCashier(), "百度钱包");
		Async.until(() -> flow.result != null);
		// The first 11 characters cover result code 0 and a sign that begins with "OrderID=O".
		assertEquals("0 OrderID=O", flow.result.substring(0, 11));
	}

	@Test
	public void theWalletsAnswerMapsToTheOutcome() {
		handler.payInfoBean = new PayInfoBean();
		handler.payInfoBean.setOrderID("O1");
		PayResultCallback answer = new PayResultCallback(handler);
		// Traced in order: code 4 with an empty answer gives cancel -101. With code 0, `statecode`
		// 0 gives success, 1 gives "支付处理中", 2 gives cancel -101, 3 gives unsupported, and 4 gives
		// invalid login. An empty `statecode=` gives fail -101.
		answer.onPayResult(4, "");
		for (int state = 0; state <= 4; state++) {
			// The state is wrapped in braces and followed by the order number, as in
			// "statecode={1};order_no=O1;".
			answer.onPayResult(0, "statecode={" + state + "};order_no=O1;");
		}
		answer.onPayResult(0, "statecode=");
		assertEquals(Arrays.asList("onPayCancel -101", "onPaySuccess O1", "onPayFail O1 1 支付处理中", "onPayCancel -101",
				"onPayFail O1 3 不支持该种支付方式", "onPayFail O1 4 无效的登陆状态", "onPayFail O1 -101 取消支付"), flow.reported);
	}

	@Test
	public void orderAnswersOtherThanPayParamsEndTheOrder() throws Exception {
		OrderRequestCallback order = new OrderRequestCallback(new OnOrder(), handler.orderBean,
				new OrderResponseCallback(handler), handler.activity);
		// Traced: RetCode 6110 with an order ID asks to query the earlier order. RetCode 4100
		// fails with the bean's ID "order-1001". A reply whose `CmdID` is not "order" fails with
		// 1001. An order without `PayParam` fails O2 with 6708.
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:6110, ErrMsg:'上笔未完成', OrderInfo:{OrderID:O1}}"));
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:4100, ErrMsg:'金额错误'}"));
		order.onPostExeute(new JSONObject("{CmdID:cashier}"));
		order.onPostExeute(new JSONObject("{CmdID:order, OrderInfo:{OrderID:O2}}"));
		assertEquals(Arrays.asList("onQueryPrev O1 6110 上笔未完成", "onOrderFail 4100 金额错误 order-1001",
				"onOrderFail 1001 支付失败，请稍后再试", "onOrderFail O2 6708 支付通道维护中，请使用其他方式支付"), flow.reported);
	}
}
