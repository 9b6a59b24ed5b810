/*
 * Tests the UnionPay top-up amount screen reached from the cashier's top-up button: the server's
 * amount tiles and their currency preview, a typed amount sent as an order, a paid and an unpaid
 * charge, and the checks on typed amounts. setUp runs init and startPay from a plain host, then
 * builds the started intent as a PayHubActivity and keeps its controller so the cashier can be
 * paused and resumed. tearDown clears both static paid flags. last picks the newest request of a
 * command that comes after the latest cashier request PayServer received.
 */
package com.fentenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.mindblocks.blocks.egame.R;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class SelectAmountActivityTest {
	private final PayFlow flow = new PayFlow();
	private ActivityController<PayHubActivity> cashier;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// mPayResultCallback is static and is cleared so that no callback from an earlier test is
		// still set when startPay runs.
		FenteNix.mPayResultCallback = null;
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
		FenteNix.startPay(host, "order-1001", flow);
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		// The cashier is built from the started intent rather than taken with Async.next, which
		// keeps the controller for pause and resume below.
		cashier = Robolectric.buildActivity(PayHubActivity.class, shadowOf(host).getNextStartedActivity()).setup();
	}

	@After
	public void tearDown() {
		PayActivity.setPaid(false);
		PayServer.setPaid(false);
	}

	/** From the cashier's top-up button to the amount screen of UnionPay. */
	private SelectAmountActivity unionPayAmounts() throws Exception {
		cashier.get().findViewById(R.id.btn_charge).performClick();
		Activity topUp = Async.next(cashier.get());
		PayFlow.pick(topUp, "银联支付");
		return Async.next(topUp);
	}

	/** Charges the amount of this tile through the UnionPay plug-in. */
	private SelectAmountActivity charge(String tile) throws Exception {
		SelectAmountActivity amounts = unionPayAmounts();
		PayFlow.pick(amounts, tile);
		amounts.findViewById(R.id.btn_submit_pay).performClick();
		Activity up = Async.next(amounts);
		Async.until(() -> shadowOf(up).peekNextStartedActivity() != null);
		Activity plugin = Async.next(up);
		// The plug-in's result is passed back by hand as the UnionPay screen's activity result,
		// where the charge outcome is handled.
		shadowOf(up).receiveResult(plugin.getIntent(), shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		return amounts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void amountsComeFromTheServersListWithinTheLimitsAndSubmitChargesTheTypedOne() throws Exception {
		SelectAmountActivity amounts = unionPayAmounts();
		assertEquals("银联支付充值", text(amounts, R.id.tv_title_master));
		assertEquals("[10, 20, 50, 100, 200, 500]", amounts.amountGridView.getListBeans().toString());
		PayFlow.pick(amounts, "20元");
		// The 20元 tile previews 200.00, ten units of currency per yuan; typing 30 below previews
		// 300.00.
		assertEquals("200.00", text(amounts, R.id.tv_VirtualCurrency));
		amounts.amountInput.setText("30");
		assertEquals("300.00", text(amounts, R.id.tv_VirtualCurrency));
		// The typed 30 wins over the picked tile: the order sent carries FinalPayPrice 3000, which
		// is 30 × 100, with PayType 4 and an empty FeeID.
		amounts.findViewById(R.id.btn_submit_pay).performClick();
		Async.next(amounts);
		Async.until(() -> last("order") != null);
		JSONObject order = last("order");
		assertEquals(4, order.getInt("PayType"));
		assertEquals(3000, order.getInt("FinalPayPrice"));
		assertEquals("", order.getString("FeeID"));
	}

	@Test
	public void aPaidChargeRefreshesTheCashiersBalanceAndAnUnpaidOneEndsThePayWithItsCode() throws Exception {
		PayActivity.setPaid(true);
		PayServer.setPaid(true);
		// A paid 50元 charge finishes the amount screen with a toast but does not end the pay, so
		// flow.result stays null. Pausing and resuming the cashier brings the balance up to
		// 1500.0.
		SelectAmountActivity amounts = charge("50元");
		Async.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(amounts.isFinishing());
		cashier.pause().resume();
		assertEquals("1500.0", text(cashier.get(), R.id.tv_balance));
		assertNull(flow.result);

		PayServer.setPaid(false);
		// The same path with PayServer unpaid shows the unpaid dialog, and confirming it ends the
		// pay with the result '4240 '.
		charge("10元");
		Async.until(() -> ShadowDialog.getLatestDialog() != null && Async.findText(
				ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单未支付") != null);
		Async.clickInDialog("确  定");
		assertEquals("4240 ", flow.result);
	}

	@Test
	public void typedAmountsAreCheckedForTheMinimumTheMaximumAndEmptiness() throws Exception {
		SelectAmountActivity amounts = unionPayAmounts();
		// 5 is under the minimum of 10, 600 is over the maximum of 500, and an empty field is
		// refused; each shows its toast and none sends an order.
		String[][] tips = { { "5", "您最少需支付10元" }, { "600", "您最多可支付500元" },
				{ "", "输入的金额不能为空,请重新输入!" } };
		for (String[] tip : tips) {
			amounts.amountInput.setText(tip[0]);
			amounts.findViewById(R.id.btn_submit_pay).performClick();
			assertEquals(tip[1], ShadowToast.getTextOfLatestToast());
		}
		assertNull(last("order"));
	}

	/** The last request of this command since the cashier opened. */
	private static JSONObject last(String cmd) throws Exception {
		// A later cashier request clears any match found so far, so an order request made before
		// the cashier opened is not returned.
		JSONObject found = null;
		for (JSONObject request : PayServer.received()) {
			if (request.getString("CmdID").equals("cashier")) {
				found = null;
			} else if (request.getString("CmdID").equals(cmd)) {
				found = request;
			}
		}
		return found;
	}
}
