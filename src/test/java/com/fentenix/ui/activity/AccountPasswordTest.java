/*
 * Walks the account menu screens through UserFlow: changing a password after checking the old one,
 * a wrong password and a mismatched second entry, a first password for player2, the password-free
 * limit, and setting a password after a coin payment. type sets the text and then idles the main
 * looper, so work posted to the main thread by the input runs before the test goes on. checked
 * opens a menu item, types the password into the check screen and returns the screen opened next.
 */
package com.fentenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.sdk.main.FenteNix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayServer;
import testutil.Async;
import testutil.UserFlow;

@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
	@After
	public void tearDown() {
		PayServer.setPaid(false);
	}

	private static void type(EditText input, String text) {
		input.setText(text);
		ShadowLooper.idleMainLooper();
	}

	private static boolean inDialog(String text) {
		return Async.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	/**
	 * No submit click is made; typing the password alone is what moves the check screen on to the
	 * next one.
	 */
	private static Activity checked(UserFlow pay, int menuItem, String password) throws Exception {
		pay.menu(menuItem);
		AccountCheckPasswordActivity check = UserFlow.next(pay.hub);
		type(check.passwordInput, password);
		return UserFlow.next(check);
	}

	@Test
	public void changingThePasswordChecksTheOldOneAndSavesTheNewOne() throws Exception {
		UserFlow pay = new UserFlow("demo", "order-1001");
		AccountModifyPasswordActivity modify = (AccountModifyPasswordActivity) checked(pay, 0, "123456");
		// The same field takes both the first entry and the confirming entry, one after the other.
		type(modify.passwordEdit, "654321");
		type(modify.passwordEdit, "654321");
		modify.submitButton.performClick();
		Async.until(modify::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Checking again with the new password reaches the modify screen, which shows the new
		// password was saved.
		assertTrue(checked(pay, 0, "654321") instanceof AccountModifyPasswordActivity);
	}

	@Test
	public void aWrongPasswordAndAMismatchedSecondEntryAreShown() throws Exception {
		UserFlow pay = new UserFlow("demo", "order-1001");
		pay.menu(0);
		AccountCheckPasswordActivity check = UserFlow.next(pay.hub);
		type(check.passwordInput, "111111");
		// A wrong password shows its error in a dialog and keeps the check screen open for another
		// try.
		Async.until(() -> inDialog("支付密码错误，请重新输入"));
		assertFalse(check.isFinishing());
		type(check.passwordInput, "123456");
		AccountModifyPasswordActivity modify = UserFlow.next(check);
		type(modify.passwordEdit, "654321");
		type(modify.passwordEdit, "654320");
		assertTrue(inDialog("两次密码输入不一致，请重新输入"));
		assertEquals(1, modify.MODIFY_STATE);
	}

	@Test
	public void aRegisteredUserSetsAPasswordFromTheMenu() throws Exception {
		// For player2, menu item 0 opens the password screen directly with no check step, and
		// saving sets the user status to T.
		UserFlow pay = new UserFlow("player2", "order-1001");
		pay.menu(0);
		AccountModifyPasswordActivity set = UserFlow.next(pay.hub);
		type(set.passwordEdit, "246810");
		type(set.passwordEdit, "246810");
		set.submitButton.performClick();
		Async.until(set::isFinishing);
		assertEquals("T", FenteNix.mSDKMain.getUserStatus());
	}

	@Test
	public void thePasswordFreeLimitIsChosenFromTheConfiguredAmounts() throws Exception {
		AccountSmallAmountValueActivty limit = (AccountSmallAmountValueActivty) checked(new UserFlow("demo", "order-1001"), 1, "123456");
		// The amount list is the first child of listContainer, and its preselected item is 50元.
		ListView amounts = (ListView) limit.listContainer.getChildAt(0);
		assertEquals("50元", amounts.getAdapter().getItem(amounts.getCheckedItemPosition()));
		// Clicking position 2 selects the third amount, which is saved under no_pwd as 20000.
		amounts.performItemClick(null, 2, 2);
		UserFlow.click(limit, "保  存");
		Async.until(limit::isFinishing);
		assertEquals("20000", PayConfigHelper.getInstance().get("no_pwd"));
	}

	@Test
	public void aPaymentLeadsToSettingAPasswordAndThenEnds() throws Exception {
		UserFlow pay = new UserFlow("player2", "order-4004");
		PayServer.setPaid(true);
		// After player2 pays with coins, the password-set screen is the next one started.
		Activity coins = pay.payWithCoins();
		AccountSmallAmountPasswordActivity set = UserFlow.next(coins);
		// Back is ignored here: the screen stays open until a password is saved.
		set.onBackPressed();
		assertFalse(set.isFinishing());
		type(set.passwordEdit, "135790");
		type(set.passwordEdit, "135790");
		set.submitButton.performClick();
		Async.until(set::isFinishing);
		// The activity the coins screen started for a result is answered as cancelled, yet the
		// host result stays 0, so the payment itself stands.
		shadowOf(coins).receiveResult(shadowOf(coins).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, pay.result);
		assertEquals("T", FenteNix.mSDKMain.getUserStatus());
	}
}
