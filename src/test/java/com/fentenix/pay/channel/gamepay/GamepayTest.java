/*
 * Tests of the card-pay view `Nocard_pay` for phone recharge cards and game point cards. The view
 * is reached either through the cashier (`pick`) or from the top-up list in `ChargeActivity`. The
 * helpers wait for each new activity and dialog, click list rows by their text, and read the last
 * request of a given command from `PayServer.received()`. The body of each order and query is
 * checked there. The host's pay callback appends "code sign" to `results`, and `hub` keeps the
 * cashier so that later tests can see what it starts.
 */
package com.fentenix.pay.channel.gamepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.normalpay.ChargeActivity;
import com.fentenix.ui.activity.normalpay.ChargeTypeListView;
import com.mindblocks.blocks.egame.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class GamepayTest {
	private Activity host;
	/**
	 * Set by `pick` or by the top-up test; the low-balance test later inspects the activity it
	 * started.
	 */
	private Activity hub;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.mAppID = "app-1";
		// Clears the static callback so that nothing left from an earlier test receives this
		// test's result.
		FenteNix.mPayResultCallback = null;
	}

	@After
	public void tearDown() {
		PayServer.setPaid(false);
	}

	@Test
	public void phoneCardPaysTheOrderWithThePickedCardAndEndsWithTheSign() throws Exception {
		PayServer.setPaid(true);
		Nocard_pay pay = pick("order-1001", "手机充值卡");
		assertEquals("充值卡支付", text(pay, R.id.tv_title_master));
		((View) pay.cardTypeView.getParent()).performClick();
		clickRow(dialog(), "联通充值卡");
		// After picking the Unicom card the amount row shows "20元"; the next step changes it to
		// 50.
		assertEquals("20元", pay.amountRightView.getText().toString());
		((View) pay.amountRightView.getParent()).performClick();
		clickRow(dialog(), "50");
		pay.cardNoEdit.setText("123456789012345");
		pay.passwordEdit.setText("1234567890123456789");
		// The card number is shown grouped in fours.
		assertEquals("1234 5678 9012 345", pay.cardNoEdit.getText().toString());

		pay.findViewById(R.id.btn_submit).performClick();
		// Worked numbers: a 50.00 card pays 6.30 including a 0.30 fee. 50.00 − 6.30 = 43.70
		// remains, and 43.70 − 2.18 fee = 41.52 goes to game coins.
		assertEquals("卡面额50.00元，本次支付6.30元（含手续费0.30元）。剩余43.70元扣除手续费2.18元后，41.52元将充值为游戏币。",
				message());
		Async.clickInDialog("继续支付");
		Async.until(() -> !results.isEmpty());
		assertTrue(results.get(0), results.get(0).startsWith("0 OrderID="));
		JSONObject order = last("order");
		// `FinalPayPrice` is the card face, 50.00 × 100 = 5000, not the 6.30 charged.
		assertEquals(5000, order.getInt("FinalPayPrice"));
		assertEquals("{\"cardpwd\":\"1234567890123456789\",\"cardamount\":5000,\"cardtype\":\"UNICOM\","
				+ "\"cardno\":\"123456789012345\"}", order.getString("PayInfo"));
	}

	@Test
	public void gameCardChargeFromTheTopUpListChecksTheMaximumAndConfirmsTheFee() throws Exception {
		PayServer.setPaid(true);
		FenteNix.startPay(host, "order-1001", (code, sign, info) -> results.add(code + " " + sign));
		hub = next(host);
		ChargeActivity topUp = Robolectric.buildActivity(ChargeActivity.class).get();
		List<Paytype_Schema> types = FenteNix.mSDKMain.getChargeType();
		// Clicks every top-up row of pay type 2 directly; `topUp` is only built, never set up, so
		// its own list is not used.
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).PayType == 2) {
				new ChargeTypeListView(topUp, types).onItemClick(null, null, i, 0);
			}
		}
		Nocard_pay pay = payView(next(topUp));
		assertEquals("游戏点卡充值", text(pay, R.id.tv_title_master));
		pay.amountEdit.setText("600");
		pay.cardNoEdit.setText("1234567890123456");
		pay.passwordEdit.setText("6543210987654321");
		pay.findViewById(R.id.btn_submit).performClick();
		// 600 is over the 500 maximum, so only a toast shows and no dialog opens.
		assertEquals("您最多可支付500元", ShadowToast.getTextOfLatestToast());

		pay.amountEdit.setText("50");
		pay.findViewById(R.id.btn_submit).performClick();
		// 5% of 50.00 is 2.50, and 50.00 − 2.50 = 47.50 arrives.
		assertEquals("充值面额50.00元，手续费2.50元，实际到账47.50元。", message());
		Async.clickInDialog("继续支付");
		Async.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = last("order");
		assertEquals("", order.getString("FeeID"));
		assertEquals(5000, new JSONObject(order.getString("PayInfo")).getInt("cardamount"));
		// A top-up from the list shows "充值成功" but reports nothing to the host callback.
		assertTrue(results.isEmpty());
	}

	@Test
	public void gameCardChecksLengthsAndAmountAndSendsALowCardToTheTopUp() throws Exception {
		Nocard_pay pay = pick("order-1001", "游戏点卡");
		View submit = pay.findViewById(R.id.btn_submit);
		((View) pay.cardTypeView.getParent()).performClick();
		clickRow(dialog(), "游戏通用卡");
		pay.amountEdit.setText("5");
		pay.cardNoEdit.setText("12345678901234");
		pay.passwordEdit.setText("1234567");
		// A 14-digit card and a 7-digit password keep submit disabled, and losing focus shows the
		// card error.
		assertFalse(submit.isEnabled());
		pay.cardNoEdit.getOnFocusChangeListener().onFocusChange(pay.cardNoEdit, false);
		assertEquals(View.VISIBLE, pay.cardNoErrorView.getVisibility());
		pay.cardNoEdit.setText("1234567890123456");
		pay.passwordEdit.setText("1234567890");
		assertEquals(View.GONE, pay.cardNoErrorView.getVisibility());
		// Though 16 digits were typed, 15 are shown for the card and 9 for the password, each
		// grouped in fours.
		assertEquals("1234 5678 9012 345", pay.cardNoEdit.getText().toString());
		assertEquals("1234 5678 9", pay.passwordEdit.getText().toString());
		assertTrue(submit.isEnabled());
		pay.cardNoEdit.setText("");
		assertFalse(submit.isEnabled());

		pay.cardNoEdit.setText("123456789012345");
		pay.amountEdit.setText("0");
		submit.performClick();
		// An amount of 0 is refused with the 1元 minimum toast.
		assertEquals("最小充值金额为1元，请重新输入", ShadowToast.getTextOfLatestToast());
		pay.amountEdit.setText("5");
		submit.performClick();
		// "去充值" starts `ChargeActivity` from the cashier and finishes the card screen.
		Async.clickInDialog("去充值");
		Async.until(() -> shadowOf(hub).peekNextStartedActivity() != null);
		assertEquals(ChargeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((Activity) pay.getContext()).isFinishing());
	}

	@Test
	public void pendingCardOrderOffersToKeepQueryingOrToPayAgain() throws Exception {
		// Order "order-3003" stays unpaid, so each submit ends in a query that answers "订单未支付".
		Nocard_pay pay = pick("order-3003", "游戏点卡");
		pay.amountEdit.setText("200");
		pay.cardNoEdit.setText("1234567890123456");
		pay.passwordEdit.setText("1234567890123456");
		pay.findViewById(R.id.btn_submit).performClick();
		Async.until(() -> "订单未支付".equals(message()));
		String first = last("query").getString("OrderID");

		pay.findViewById(R.id.btn_submit).performClick();
		Async.until(() -> message().startsWith("您有一笔卡类订单尚未完成"));
		// The label includes a trailing space and is matched as it stands; continuing re-queries
		// the same order ID.
		Async.clickInDialog("继续查询 ");
		Async.until(() -> "订单未支付".equals(message()));
		assertEquals(first, last("query").getString("OrderID"));

		pay.findViewById(R.id.btn_submit).performClick();
		Async.until(() -> message().startsWith("您有一笔卡类订单尚未完成"));
		Async.clickInDialog("重新支付");
		// Paying again sends an order with `IgnoreLast` 1, and the query that follows uses a new
		// order ID.
		Async.until(() -> last("order").getInt("IgnoreLast") == 1 && !first.equals(last("query").getString("OrderID")));
		Async.until(() -> "订单未支付".equals(message()));
		assertTrue(results.isEmpty());
	}

	/** Starts the pay of the order and picks the pay type in the cashier; returns the card view. */
	private Nocard_pay pick(String order, String payType) throws Exception {
		FenteNix.startPay(host, order, (code, sign, info) -> results.add(code + " " + sign));
		hub = next(host);
		clickRow(hub.getWindow().getDecorView(), payType);
		return payView(next(hub));
	}

	private static Activity next(Activity from) throws Exception {
		// Waits for the start request first, because `Async.next` needs a started activity to
		// exist.
		Async.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Async.next(from);
	}

	private static Nocard_pay payView(Activity screen) {
		return (Nocard_pay) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The message of the dialog shown last ("" for the loading dialog). */
	private static String message() {
		TextView message = (TextView) dialog().findViewById(R.id.common_dialog_message);
		// Returns "" when the latest dialog has no message view.
		return message == null ? "" : message.getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the row of a list (the cashier's or a dialog's) that shows this text. */
	private static void clickRow(View root, String text) throws Exception {
		// The rows fill in later, so the helper waits for the text before clicking.
		Async.until(() -> Async.findText(root, text) != null);
		PayFlow.pick(root, text);
	}

	/** The last request of this command that the pay server received. */
	private static JSONObject last(String cmd) throws Exception {
		JSONObject found = null;
		// Keeps the last match. It returns null if no request of that command was received, and
		// callers then throw on `getString`.
		for (JSONObject request : PayServer.received()) {
			if (request.getString("CmdID").equals(cmd)) {
				found = request;
			}
		}
		return found;
	}
}
