/*
 * Tests MiniPayHubActivity, the bank card quick pay screen opened by picking that pay type in the
 * cashier and confirming its dialog. It covers paying with the bound card, a refused order, a
 * password above the no-password limit, the card minimum, hubs opened without a pay type or as a
 * charge, the back prompt and card bar, and the path with no bound card. openHub installs a
 * callback that writes the result code and sign value into result; view looks views up by resource
 * name; lastRequest returns the newest request of a command as a string.
 */
package com.fentenix.ui.activity.minipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.CardPayServer;
import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class QuickPayHubTest {
	private Activity host;
	private String result;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
		// mPayResultCallback is static and is cleared so that no callback from an earlier test
		// stays set; openHub's startPay then supplies this test's callback.
		FenteNix.mPayResultCallback = null;
	}

	@After
	public void tearDown() {
		PayServer.setPaid(false);
	}

	/** The cashier of the order, with bank card quick pay picked. */
	private MiniPayHubActivity openHub(String order) throws Exception {
		FenteNix.startPay(host, order, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				result = resultCode + " " + signvalue;
			}
		});
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		Activity cashier = Async.next(host);
		PayFlow.pick(cashier, "银行卡快捷支付");
		// The cashier asks for confirmation in a dialog before it opens the hub.
		Async.clickInDialog("支  付");
		return Async.next(cashier);
	}

	private static View view(Activity activity, String id) {
		// Views are found by their id name through getIdentifier, in the activity's own package.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private static String lastRequest(String cmd) {
		List<JSONObject> received = PayServer.received();
		// Searching from the end finds the newest request of the command; an empty string comes
		// back when there is none, so contains checks simply fail.
		for (int i = received.size() - 1; i >= 0; i--) {
			if (received.get(i).optString("CmdID").equals(cmd)) {
				return received.get(i).toString();
			}
		}
		return "";
	}

	@Test
	public void theBoundCardPaysAndThePaidOrderReachesTheHost() throws Exception {
		MiniPayHubActivity hub = openHub("order-1001");
		assertEquals("6.12元", ((TextView) view(hub, "tv_wares_price_aipay")).getText().toString());
		assertEquals("示例银行 储蓄卡", ((TextView) view(hub, "tv_bank_name")).getText().toString());
		PayServer.setPaid(true);
		view(hub, "button_submit").performClick();
		Async.until(() -> result != null);
		assertTrue(result, result.startsWith("0 OrderID="));
	}

	@Test
	public void aRefusedOrderShowsTheServersMessage() throws Exception {
		MiniPayHubActivity hub = openHub("order-1001");
		// The order handler is swapped for this test and put back in finally, since the
		// registration is static and would otherwise change later tests.
		PayServer.register("order", request -> new JSONObject().put("RetCode", 4100).put("ErrMsg", "金额错误"));
		try {
			view(hub, "button_submit").performClick();
			Async.until(() -> ShadowDialog.getLatestDialog() != null
					&& Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金额错误") != null);
		} finally {
			PayServer.register("order", new CardPayServer());
		}
	}

	@Test
	public void aboveTheNoPasswordLimitThePasswordGoesWithTheOrder() throws Exception {
		MiniPayHubActivity hub = openHub("order-2002");
		TextView password = (TextView) view(hub, "myEditText");
		// For order-2002 the password field is shown; typing six digits sends the order with
		// PayPwd without any submit click.
		assertEquals(View.VISIBLE, password.getVisibility());
		password.setText("123456");
		Async.until(() -> lastRequest("order").contains("PayPwd"));
	}

	@Test
	public void belowTheCardMinimumTheHubEndsWithThree() throws Exception {
		MiniPayHubActivity hub = openHub("order-1001");
		// Raising pay type 6's Minpayfee to 100000 puts the 6.12元 order under the card minimum, so
		// submit shows a dialog and confirming it ends the pay with code 3.
		Cashier.instance().getPayType(6).Minpayfee = 100000;
		view(hub, "button_submit").performClick();
		Async.clickInDialog("确  定");
		assertEquals("3 ", result);
	}

	@Test
	public void aHubOpenedWithoutAPayTypeShowsTheBoundCard() throws Exception {
		openHub("order-1001");
		// The empty intent carries no pay type, yet the hub still shows the card bound during
		// openHub.
		MiniPayHubActivity hub = Robolectric.buildActivity(MiniPayHubActivity.class, new Intent()).setup().get();
		assertEquals("示例银行 储蓄卡", ((TextView) view(hub, "tv_bank_name")).getText().toString());
	}

	@Test
	public void aChargeIsCheckedAgainstTheCardMinimumWithTheChargeAmount() throws Exception {
		openHub("order-1001");
		// The current pay type's minimum is set to 1000, while the charge extras give pay type 6
		// and a value of 6000. Since 6000 is above the minimum, the order goes out once the
		// password is typed.
		Cashier.instance().getmCurrPaytypeSchema().Minpayfee = 1000;
		Intent charge = new Intent().putExtra("COME_TYPE", 1).putExtra("PAY_TYPE_MARK", 6)
				.putExtra("PAY_TYPE_ISCHAEGE_MARK", true).putExtra("PAY_TYPE_VALUE_MARK", 6000);
		MiniPayHubActivity hub = Robolectric.buildActivity(MiniPayHubActivity.class, charge).setup().get();
		((TextView) view(hub, "myEditText")).setText("123456");
		Async.until(() -> lastRequest("order").contains("PayPwd"));
	}

	@Test
	public void backAsksBeforeAbandoningAndTheCardBarOpensTheCards() throws Exception {
		MiniPayHubActivity hub = openHub("order-1001");
		hub.onBackPressed();
		assertNotNull(Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否确定放弃支付方式?"));
		ShadowDialog.getLatestDialog().dismiss();
		view(hub, "ll_bank_card").performClick();
		// The card bar starts the card list for a result with request code 110.
		assertEquals(110, shadowOf(hub).peekNextStartedActivityForResult().requestCode);
	}

	@Test
	public void withoutABoundCardSubmitOpensTheCardsWhichAddANewCard() throws Exception {
		MiniPayHubActivity hub = openHub("order-1001");
		// Clearing the bound cards and running initData again switches the submit button to its
		// no-card label, which then opens the card list.
		FenteNix.mSDKMain.getCardBindBeans().clear();
		hub.initData();
		assertEquals("银行卡支付", ((TextView) view(hub, "button_submit")).getText().toString());
		view(hub, "button_submit").performClick();
		BankCardActivity cards = Async.next(hub);
		view(cards, "btn_add_bankCard").performClick();
		Async.until(() -> shadowOf(cards).peekNextStartedActivity() != null);
		Intent intent = shadowOf(cards).getNextStartedActivity();
		assertEquals(InputBankCarNoActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra(InputBankCarNoActivity.EXTRA_KEY_ROOT_ACTIVITY, false));
		// The newest order request carries PayByFlag 0.
		assertTrue(lastRequest("order").contains("\"PayByFlag\":0"));
	}
}
