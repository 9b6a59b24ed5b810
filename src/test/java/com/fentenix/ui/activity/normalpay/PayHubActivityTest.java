/*
 * Drives the cashier flow end to end under Robolectric. Each test starts the local servers,
 * initialises FenteNix against a bare host activity, calls FenteNix.startPay and then inspects the
 * PayHubActivity or FenteNixHubActivity that the SDK launches. A single IPayResultCallback records
 * every outcome the SDK hands to the host as a "code|sign" string, so assertions read outcomes by
 * their order. openCashier, pick and coinHub chain the launch steps one after another. setUp
 * resets the paid flag and the static callback, which the tests clear whenever a new cashier must
 * open after an earlier pay.
 */
package com.fentenix.ui.activity.normalpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.AccountCheckPasswordActivity;
import com.fentenix.ui.activity.ServiceCenterActivity;
import com.fentenix.ui.activity.fentenix.FenteNixHubActivity;
import com.fentenix.ui.resource.ResourceLookup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;

@RunWith(RobolectricTestRunner.class)
public class PayHubActivityTest {
	/**
	 * The plain activity that plays the calling app: startPay is called on it, and its shadow
	 * records the cashier launch.
	 */
	private Activity host;
	/**
	 * Each callback adds one entry, so get(0) is a test's first outcome and size() counts
	 * outcomes; resultInfo is not kept.
	 */
	private final List<String> results = new ArrayList<String>();
	private final IPayResultCallback callback = new IPayResultCallback() {
		@Override
		public void onPayResult(int resultCode, String signvalue, String resultInfo) {
			// A result with an empty sign reads as the code followed by a bare bar, for example
			// "2|" for a confirmed cancel.
			results.add(resultCode + "|" + signvalue);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Started before init so the SDK's requests have a server to reach; a later test calls
		// start() again just to read the same base URL.
		StandInServer.start();
		// Every test begins with the coin pay unpaid; the coin-balance test switches it to paid
		// for its second pay.
		PayServer.setPaid(false);
		FenteNix.mPayResultCallback = null;
		// setup() runs create, start and resume, so the host is in a state to start activities.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// init must come before startPay: without an app ID, startPay only shows a toast (see the
		// guard test).
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
	}

	/**
	 * startPay's launch happens asynchronously, so this waits until the host's shadow holds a
	 * started intent and then lets Async.next build the activity from it.
	 */
	private PayHubActivity openCashier(String order) throws Exception {
		FenteNix.startPay(host, order, callback);
		// peek does not consume the intent, which leaves it for Async.next to take.
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		return Async.next(host);
	}

	/**
	 * Resolves the view id by its resource name at runtime; the view found must be a TextView.
	 */
	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(ResourceLookup.getId(activity, id))).getText().toString();
	}

	/**
	 * Finds the row whose Paytype_Schema.PayType matches and clicks it with a null parent and
	 * view, so the click is resolved by position alone.
	 */
	private static void pick(PayHubActivity hub, int payType) {
		PayTypeListView list = hub.payTypeListView;
		for (int i = 0; i < list.getListBeans().size(); i++) {
			if (((Paytype_Schema) list.getListBeans().get(i)).PayType == payType) {
				list.onItemClick(null, null, i, 0);
				return;
			}
		}
		// Fails loudly when the cashier does not offer that pay type, instead of letting the test
		// go on without a click.
		throw new AssertionError("no pay type " + payType);
	}

	@Test
	public void startPayOpensTheCashierOfTheOrderWithTheLastUsedPayTypeFirst() throws Exception {
		// The file and key names must match exactly what the SDK reads; the stored pay type 403
		// should then be moved to the head of the list (checked below).
		host.getSharedPreferences("fentenix_config", 0).edit().putInt("last_pety_type_key", 403).commit();
		PayHubActivity hub = openCashier("order-1001");
		assertEquals("100金币", text(hub, "tv_wares_name_aipay"));
		assertEquals("6.00", text(hub, "tv_price_aipay"));
		assertEquals("单次购买", text(hub, "tv_feetype_aipay"));
		// The balance is shown as the float's string form, hence "1000.0" and not "1000".
		assertEquals("1000.0", text(hub, "tv_balance"));
		assertEquals("    首充双倍", text(hub, "tv_notice_aipay"));
		assertEquals("客服电话 400-000-0000", text(hub, "tv_pay_hub_telephone"));
		// The server offers 11 pay types for this order; reordering must not add or drop any.
		assertEquals(11, hub.payTypes.size());
		assertEquals(403, ((Paytype_Schema) hub.payTypes.get(0)).PayType);
	}

	@Test
	public void startPayGuardsRefuseWithoutInitCallbackOrOrderAndWhileAPayRuns() throws Exception {
		// A null callback is refused with a toast before anything is started.
		FenteNix.startPay(host, "order-1001", null);
		assertEquals("startPay -- IPayResultCallback is null ", ShadowToast.getTextOfLatestToast());
		// A blank order counts as missing parameters, just as an empty one does.
		FenteNix.startPay(host, " ", callback);
		assertEquals("startPay -- params is null ", ShadowToast.getTextOfLatestToast());
		openCashier("order-1001");
		// While a cashier is open, a second startPay starts nothing; the empty wait gives queued
		// work a chance to run before the check.
		FenteNix.startPay(host, "order-1001", callback);
		Async.until(() -> true);
		assertNull(shadowOf(host).getNextStartedActivity());
		// Clearing the app ID and the callback makes the init check refuse the call, rather than
		// the running-pay check.
		FenteNix.mAppID = "";
		FenteNix.mPayResultCallback = null;
		FenteNix.startPay(host, "order-1001", callback);
		assertEquals("请先执行init方法", ShadowToast.getTextOfLatestToast());
		// an order the server doesn't know ends the pay with its code
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
		FenteNix.startPay(host, "order-none", callback);
		Async.until(() -> !results.isEmpty());
		// The server's code for the unknown order reaches the host with an empty sign.
		assertEquals("1010|", results.get(0));
	}

	@Test
	public void abandoningTheCashierReportsCancelAndAllowsANewPay() throws Exception {
		PayHubActivity hub = openCashier("order-1001");
		// Back asks for confirmation first; confirming reports code 2 and finishes the cashier.
		hub.onBackPressed();
		Async.clickInDialog("确  定");
		assertEquals("2|", results.get(0));
		assertTrue(hub.isFinishing());
		// This second openCashier would time out if the abandoned pay still counted as running.
		openCashier("order-1001");
	}

	/**
	 * Pay type 5 in the cashier list leads to FenteNixHubActivity for the same order.
	 */
	private FenteNixHubActivity coinHub(String order) throws Exception {
		PayHubActivity hub = openCashier(order);
		pick(hub, 5);
		return Async.next(hub);
	}

	/**
	 * Waits until the latest dialog exists and shows the text somewhere in its view tree.
	 */
	private static void waitForDialogText(String text) throws Exception {
		Async.until(() -> ShadowDialog.getLatestDialog() != null
				&& Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
	}

	@Test
	public void coinBalancePayEndsUnpaidOnTheStandInAndPaidWhenTheServerSaysSo() throws Exception {
		// With PayServer unpaid, submitting ends in a dialog and, once it is confirmed, code 4210
		// with an empty sign.
		FenteNixHubActivity coins = coinHub("order-1001");
		coins.findViewById(ResourceLookup.getId(coins, "button_submit")).performClick();
		waitForDialogText("支付未完成");
		Async.clickInDialog("确  定");
		assertEquals("4210|", results.get(0));
		assertTrue(coins.isFinishing());

		// A second pay in the same test, possible only because the first one ended.
		PayServer.setPaid(true);
		coins = coinHub("order-1001");
		coins.findViewById(ResourceLookup.getId(coins, "button_submit")).performClick();
		Async.until(() -> results.size() == 2);
		// A paid order reports 0, and its sign starts with the OrderID field.
		assertTrue(results.get(1), results.get(1).startsWith("0|OrderID=O"));
	}

	@Test
	public void aPayAboveTheNoPasswordLimitSendsTheEncodedPassword() throws Exception {
		// order-2002 is above the no-password limit, so the hub shows the password field.
		FenteNixHubActivity coins = coinHub("order-2002");
		TextView password = (TextView) coins.findViewById(ResourceLookup.getId(coins, "myEditText"));
		assertEquals(View.VISIBLE, password.getVisibility());
		// Counts the requests first, so the order request that the password triggers is read at
		// index before.
		final int before = PayServer.received().size();
		// Entering six digits submits by itself; no button is clicked.
		password.setText("123456");
		Async.until(() -> PayServer.received().size() > before);
		JSONObject order = PayServer.received().get(before);
		assertEquals("order", order.getString("CmdID"));
		// The password travels only as AesKeyCryptor.encodePwd of the typed text.
		assertEquals(AesKeyCryptor.encodePwd("123456"), order.getString("PayPwd"));
		assertEquals(8000, order.getInt("FinalPayPrice"));
	}

	@Test
	public void aWrongPayPasswordIsRefusedAndTheFieldClearedForANewEntry() throws Exception {
		// A wrong password keeps the pay open: the hub shows a dialog, clears the field for a new
		// entry and reports nothing to the host.
		FenteNixHubActivity coins = coinHub("order-2002");
		TextView password = (TextView) coins.findViewById(ResourceLookup.getId(coins, "myEditText"));
		password.setText("999999");
		waitForDialogText("支付密码错误，请重新输入");
		assertEquals("", password.getText().toString());
		assertTrue(results.isEmpty());
		assertFalse(coins.isFinishing());
	}

	@Test
	public void aCoinHubOpenedWithoutAPayTypeAsksForThePasswordTheServerWants() throws Exception {
		openCashier("order-2002");
		// A hub built from an empty Intent has no pay type, yet it still acts on the order that
		// openCashier started.
		FenteNixHubActivity coins = Robolectric.buildActivity(FenteNixHubActivity.class, new Intent()).setup().get();
		coins.findViewById(ResourceLookup.getId(coins, "button_submit")).performClick();
		waitForDialogText("请输入支付密码");
		assertEquals(View.VISIBLE, coins.findViewById(ResourceLookup.getId(coins, "myEditText")).getVisibility());
	}

	@Test
	public void payTypePicksAskFirstForTooLittleBalanceOrAHandlingFee() throws Exception {
		// order-3003 makes both picks stop at a dialog first: pay type 5 offers a recharge that
		// opens ChargeActivity, and pay type 6 asks for confirmation and starts nothing until
		// confirmed.
		PayHubActivity hub = openCashier("order-3003");
		pick(hub, 5);
		waitForDialogText("去充值");
		Async.clickInDialog("去充值");
		assertEquals(ChargeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		pick(hub, 6);
		waitForDialogText("支  付");
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void channelOutcomesReachTheHostWithTheSdkCodes() throws Exception {
		// The mSDKMain callbacks are called directly, in the way a payment channel would report.
		openCashier("order-1001");
		// an order failure with a code passed on to the host ends the pay with that code
		FenteNix.mSDKMain.onOrderFail("", 4230, "通道繁忙", null);
		waitForDialogText("通道繁忙");
		Async.clickInDialog("确  定");
		assertEquals("4230|", results.get(0));
		// a cancel and any other failure only tell the user
		FenteNix.mPayResultCallback = null;
		openCashier("order-1001");
		// A cancel and the following failure show dialogs, but the count below stays at the single
		// earlier result.
		FenteNix.mSDKMain.onPayCancel(-101);
		waitForDialogText("取消支付");
		FenteNix.mSDKMain.onPayFail("", 6001, "卡余额不足", null);
		waitForDialogText("卡余额不足");
		Async.clickInDialog("确  定");
		assertEquals(1, results.size());
		// a payment whose result comes later ends with "SMS sending"
		FenteNix.mSDKMain.onPaying("", null);
		// onPaying reports to the host without any dialog click.
		Async.until(() -> results.size() == 2);
		assertEquals("8888|", results.get(1));
	}

	@Test
	public void serviceCentrePromotionAndAccountMenuOpenTheirPages() throws Exception {
		PayHubActivity hub = openCashier("order-1001");
		// Each click starts one activity, which getNextStartedActivity consumes before the next
		// click.
		hub.findViewById(ResourceLookup.getId(hub, "tv_pay_hub_service_center")).performClick();
		assertEquals(ServiceCenterActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent()
				.getClassName());
		hub.findViewById(ResourceLookup.getId(hub, "tv_notice_aipay")).performClick();
		Intent promotion = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, promotion.getAction());
		// The promotion link is an ACTION_VIEW intent to the server's /pay/promotion path.
		assertEquals(StandInServer.start() + "/pay/promotion", promotion.getDataString());
		// The account menu opens as a popup window whose content is a four-entry ListView; entry 0
		// opens the password check page.
		hub.findViewById(ResourceLookup.getId(hub, "ll_right_activity_btn")).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		assertEquals(4, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		assertEquals(AccountCheckPasswordActivity.class.getName(), shadowOf(hub).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
