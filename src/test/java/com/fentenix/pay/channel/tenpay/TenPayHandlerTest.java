/*
 * Tests for the Tenpay channel. The first goes from the cashier through the install dialog and
 * then through a successful pay. The second feeds order replies to `OrderRequestCallback` and
 * checks the reported callbacks, recorded as strings by `PayFlow`. The third sends keys to the web
 * pay dialog. `tearDown` clears the Tenpay helper's and the server's paid flags, which are static.
 */
package com.fentenix.pay.channel.tenpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.tenpay.android.service.TenpayServiceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class TenPayHandlerTest {
	private PayFlow flow = new PayFlow();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		TenpayServiceHelper.setPaid(false);
		PayServer.setPaid(false);
	}

	@Test
	public void withoutTheServiceTheCashierOffersItsInstallThenPaysThroughIt() throws Exception {
		Activity cashier = flow.openCashier();
		PayFlow.pick(cashier, "财付通");
		// Installing leads to a dialog containing "取消支付". Its confirm button label has two spaces
		// and is matched exactly.
		Async.clickInDialog("安装");
		Async.until(() -> Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消支付") != null);
		Async.clickInDialog("确  定");

		TenpayServiceHelper.setPaid(true);
		PayServer.setPaid(true);
		// With both flags paid, picking again reaches the host with code 0 and a sign that begins
		// with "OrderID=O".
		PayFlow.pick(cashier, "财付通");
		Async.until(() -> flow.result != null);
		assertEquals("0 OrderID=O", flow.result.substring(0, 11));
	}

	@Test
	public void orderAnswersOtherThanPluginParamsEndTheOrder() throws Exception {
		Paytype_Schema tenpay = new Paytype_Schema();
		tenpay.PayType = 402;
		TenPayHandler handler = new TenPayHandler();
		// The handler is wired by hand, as in the cashier: pay type 402, a price of 600, the
		// `flow` callback and a live activity.
		handler.orderBean = new OrderBean(tenpay, "order-1001", "F1", 600, "order-1001", false);
		handler.payCallback = flow.channelCallback;
		handler.activity = Robolectric.buildActivity(Activity.class).setup().get();
		OrderRequestCallback order = new OrderRequestCallback(new OnOrder(), handler.orderBean,
				new TenPayOrderCallback(handler), handler.activity);
		// Traced: 6110 asks to query O1. 4100 fails with the bean's ID. A non-order `CmdID` fails
		// with 1001. O2 (`payChannel` 0) and O3 (no `payChannel`) both fail with 600, even though
		// they carry `PayParam`.
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:6110, ErrMsg:'上笔未完成', OrderInfo:{OrderID:O1}}"));
		order.onPostExeute(new JSONObject("{CmdID:order, RetCode:4100, ErrMsg:'金额错误'}"));
		order.onPostExeute(new JSONObject("{CmdID:cashier}"));
		order.onPostExeute(new JSONObject("{CmdID:order, OrderInfo:{OrderID:O2, payChannel:0, PayParam:'order_no=O2'}}"));
		order.onPostExeute(new JSONObject("{CmdID:order, OrderInfo:{OrderID:O3, PayParam:'order_no=O3'}}"));
		assertEquals(Arrays.asList("onQueryPrev O1 6110 上笔未完成", "onOrderFail 4100 金额错误 order-1001",
				"onOrderFail 1001 支付失败，请稍后再试", "onOrderFail O2 600 支付通道维护中，请使用其他方式支付",
				"onOrderFail O3 600 支付通道维护中，请使用其他方式支付"), flow.reported);
	}

	@Test
	public void onTheWebPayPageOnlyBackCancelsThePay() throws Exception {
		TenPayWebViewDialog page = new TenPayWebViewDialog(Robolectric.buildActivity(Activity.class).setup().get(),
				"about:blank");
		final List<Boolean> cancels = new ArrayList<Boolean>();
		page.SetPayCallback(new TenPayWebViewDialog.ITenPayWebViewCallback() {
			public void PayCancel(boolean cancel) {
				cancels.add(cancel);
			}

			public void PayError(String errorMessage) {
			}

			public void PaySuccess() {
			}
		});
		page.show();
		// The volume key reports nothing; only back reports `PayCancel(true)`, once.
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList(true), cancels);
	}
}
