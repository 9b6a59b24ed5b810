package com.fentenix.fastpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;
import com.fentenix.fastpay.listener.PayStepListener;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.network.HttpReqTask;
import com.google.gson.Gson;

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

import stubserver.FastPayServer;
import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;

@RunWith(RobolectricTestRunner.class)
public class OneKeyPayFlowTest {
	/**
	 * Each PayStepListener callback appends one word, so "[paid]" means exactly one success and
	 * nothing else.
	 */
	private final List<String> outcomes = new ArrayList<String>();
	private String token;
	private InputBankCarNoActivity cardNo;

	/** A new card's order (binding it), its one-key flow started on a host screen. */
	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject order = new JSONObject(HttpReqTask.post("/pay",
				"{\"CmdID\":\"order\",\"PayType\":6,\"FinalPayPrice\":600,\"PayByFlag\":0}"));
		token = order.getJSONObject("OrderInfo").getString("OrderID");
		PayManager.fastPay(host, token, "{\"TokenID\":\"" + token + "\"}", new PayStepListener() {
			public void onPaySuccess() {
				outcomes.add("paid");
			}

			public void onPayFailed() {
				outcomes.add("failed");
			}

			public void onPayCancelled() {
				outcomes.add("cancelled");
			}
		});
		// fastPay starts the card-number screen off the test thread, so the test waits until the
		// host has a started activity pending before taking it.
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		cardNo = Async.next(host);
	}

	@After
	public void tearDown() {
		// Clears the paid flag that the successful-payment test sets, so other tests see an unpaid
		// order.
		PayServer.setPaid(false);
	}

	private static <T extends Activity> T nextOf(Activity from) throws Exception {
		Async.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Async.next(from);
	}

	private InputBankCarMoreInfoActivity details() throws Exception {
		cardNo.cardNumberEdit.setText("6222021234567894");
		// The card-number formatter regroups the 16 digits as they are set, so the field holds
		// four groups joined by single spaces.
		assertEquals("6222 0212 3456 7894", cardNo.cardNumberEdit.getText().toString());
		cardNo.nextButton.performClick();
		return nextOf(cardNo);
	}

	private VerificationCodeActivity smsCode(InputBankCarMoreInfoActivity info) throws Exception {
		info.nameView.getEditTextInput().setText("张三");
		info.idCardView.getEditTextInput().setText("110101199001011234");
		info.cardPwdView.getEditTextInput().setText("123456");
		info.phoneView.getEditTextInput().setText("13812345678");
		// The button enables only when all four fields are valid; missingOrWrongDetailsAreNotSent
		// expects the opposite with a 10-digit id number.
		assertTrue(info.nextStepButton.isEnabled());
		info.nextStepButton.performClick();
		return nextOf(info);
	}

	private static boolean dialogSays(String text) {
		// Counts only a dialog that is still showing, so a dismissed dialog with the same text
		// does not match.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	@Test
	public void aNewCardGoesThroughItsThreeScreensToThePaymentAndIsBound() throws Exception {
		InputBankCarMoreInfoActivity info = details();
		// The details screen masks the middle eight digits, so 6222021234567894 shows as "6222
		// **** **** 7894", and this card gets no CVN2 field.
		assertNotNull(Async.findText(info.getWindow().getDecorView(), "银行卡号  6222 **** **** 7894"));
		assertEquals(null, info.cvn2View);
		VerificationCodeActivity code = smsCode(info);
		assertNotNull(Async.findText(code.getWindow().getDecorView(), "验证码已发送至手机138****5678"));
		// The resend countdown text appearing shows that the code request went out.
		Async.until(() -> code.sendCodeButton.getText().toString().startsWith("重新获取("));
		code.codeInput.setText(FastPayServer.smsCode(token));
		// Marking the order paid before the final click is what lets the payment succeed.
		PayServer.setPaid(true);
		code.nextStepButton.performClick();
		Async.until(() -> !outcomes.isEmpty());
		assertEquals("[paid]", outcomes.toString());
		// On success all three flow screens finish.
		assertTrue(cardNo.isFinishing() && info.isFinishing() && code.isFinishing());
		String cashier = HttpReqTask.post("/pay", "{\"CmdID\":\"cashier\",\"TransID\":\"order-1001\"}");
		// The cashier reply must now list the card's last four digits, which shows that the card
		// was bound.
		assertTrue(cashier, cashier.contains("\"lastno\":\"7894\""));
	}

	@Test
	public void cardNumberErrorsAndTheBankListAndAgreementLinks() throws Exception {
		// This number differs from the one accepted in details() only in its last digit and is
		// refused with a toast; the next number is refused with a dialog instead.
		cardNo.cardNumberEdit.setText("6222021234567890");
		cardNo.nextButton.performClick();
		Async.until(() -> "银行卡号有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		cardNo.cardNumberEdit.setText("6011001234567891");
		cardNo.nextButton.performClick();
		Async.until(() -> dialogSays("暂不支持该银行的卡"));
		// The list address is set before the dialog link is clicked, and the test checks only that
		// the loaded URL ends in "/pay/banks".
		PayConfigHelper.getInstance().put("BankListUrl", "http://127.0.0.1/pay/banks");
		Async.clickInDialog("查看银行卡列表");
		CommonWebActivity banks = Async.next(cardNo);
		assertNotNull(Async.findText(banks.getWindow().getDecorView(), "支持的银行"));
		assertTrue(shadowOf((WebView) banks.findViewById(com.mindblocks.blocks.egame.R.id.common_web)).getLastLoadedUrl()
				.endsWith("/pay/banks"));

		// details() works on the same card-number screen after the two refusals.
		InputBankCarMoreInfoActivity info = details();
		TextView agreement = info.findViewById(com.mindblocks.blocks.egame.R.id.tv_User_agreement);
		((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
		CommonWebActivity page = Async.next(info);
		assertNotNull(Async.findText(page.getWindow().getDecorView(), "用户协议"));
	}

	@Test
	public void theCardPasswordsAreMaskedAndTheTypedOnesAreSent() throws Exception {
		// Opens the details screen directly with a card-info result that asks for YBCardPwd,
		// CardPwd and PhoneNum, skipping the card-number screen.
		BankCardResult needs = new Gson().fromJson("{\"action\":\"cardinfo\",\"FieldNames\":[\"YBCardPwd\",\"CardPwd\",\"PhoneNum\"]}",
				BankCardResult.class);
		InputBankCarMoreInfoActivity info = Robolectric.buildActivity(InputBankCarMoreInfoActivity.class,
				new Intent().putExtra(InputBankCarMoreInfoActivity.EXTRA_KEY_CARDINFO, needs)).setup().get();
		assertTrue(info.cardPwdView.getEditTextInput().getTransformationMethod() instanceof PasswordTransformationMethod);
		assertTrue(info.ybCardPwdView.getEditTextInput().getTransformationMethod() instanceof PasswordTransformationMethod);
		info.ybCardPwdView.getEditTextInput().setText("654321");
		info.cardPwdView.getEditTextInput().setText("123456");
		info.phoneView.getEditTextInput().setText("13812345678");
		info.nextStepButton.performClick();
		// Waiting for the next screen ensures the request has been sent before the last body
		// PayServer received is read.
		nextOf(info);
		List<JSONObject> received = PayServer.received();
		String sent = received.get(received.size() - 1).getJSONArray("Fields").toString();
		// The Fields array must carry the typed YBCardPwd value as a name/value pair.
		assertTrue(sent, sent.contains("{\"name\":\"YBCardPwd\",\"value\":\"654321\"}"));
	}

	@Test
	public void missingOrWrongDetailsAreNotSent() throws Exception {
		InputBankCarMoreInfoActivity info = details();
		info.nameView.getEditTextInput().setText("张三");
		// Only the id number is wrong: it has 10 digits, against the 18 that smsCode() types.
		info.idCardView.getEditTextInput().setText("1101011990");
		info.cardPwdView.getEditTextInput().setText("123456");
		info.phoneView.getEditTextInput().setText("13812345678");
		assertFalse(info.nextStepButton.isEnabled());
		info.nextStepButton.performClick();
		assertEquals("身份证不合法", ShadowToast.getTextOfLatestToast());
		// A null here means no next screen was started.
		assertEquals(null, shadowOf(info).peekNextStartedActivity());
	}

	@Test
	public void aWrongCodeIsRefusedAResentCodePassesAndAnUnpaidOrderFails() throws Exception {
		VerificationCodeActivity code = smsCode(details());
		String sent = FastPayServer.smsCode(token);
		// Builds a wrong code by replacing the sixth character with the next digit modulo 10, so a
		// sent "123459" becomes "123450".
		code.codeInput.setText(sent.substring(0, 5) + (char) ('0' + (sent.charAt(5) - '0' + 1) % 10));
		code.nextStepButton.performClick();
		Async.until(() -> dialogSays("验证码错误，请重新输入"));
		// Dismissing the error dialog lets dialogSays see the next dialog.
		ShadowDialog.getLatestDialog().dismiss();

		// Cuts the resend countdown to one second so the button re-enables quickly.
		code.remainingSeconds = 1;
		Async.until(() -> code.sendCodeButton.isEnabled());
		code.sendCodeButton.performClick();
		Async.until(() -> "短信验证码已经下发".equals(ShadowToast.getTextOfLatestToast()));
		// Right after a resend the button is disabled again.
		assertFalse(code.sendCodeButton.isEnabled());
		// The code is read again after the resend. It passes verification, but the order was never
		// marked paid, so the server reports it unpaid, and confirming that dialog records
		// "failed".
		code.codeInput.setText(FastPayServer.smsCode(token));
		code.nextStepButton.performClick();
		Async.until(() -> dialogSays("订单未支付"));
		Async.clickInDialog("确定");
		assertEquals("[failed]", outcomes.toString());
	}

	@Test
	public void backLeavesTheCodeAndDetailsScreensAndCancelsOnTheCardNumber() throws Exception {
		InputBankCarMoreInfoActivity info = details();
		VerificationCodeActivity code = smsCode(info);
		// Back on the code screen and then on the details screen finishes each without recording
		// any outcome, while the card-number screen stays open.
		code.findViewById(com.mindblocks.blocks.egame.R.id.title_bar_layout_back).performClick();
		info.findViewById(com.mindblocks.blocks.egame.R.id.title_bar_layout_back).performClick();
		assertTrue(code.isFinishing() && info.isFinishing() && !cardNo.isFinishing());
		assertEquals("[]", outcomes.toString());
		// The back key on the card-number screen finishes it and records the cancellation.
		cardNo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(cardNo.isFinishing());
		assertEquals("[cancelled]", outcomes.toString());
	}
}
