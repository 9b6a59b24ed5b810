/*
 * Robolectric tests that drive the login and registration form, reached from the cashier through
 * `UserFlow`. Each test opens a screen with `UserFlow.next` and takes the form as the first child
 * of its content view. It then types into the form and clicks it, and waits with `Async.until`
 * because the sign-in and code requests finish later. Results are read from `FenteNix.mSDKMain`
 * (user name and status), from the latest toast, and from the form's own countdown state. The pay
 * server's paid flag is static, so `tearDown` clears it after every test.
 */
package com.fentenix.openid.channel.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.resource.ResourceLookup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountServer;
import stubserver.PayServer;
import testutil.Async;
import testutil.UserFlow;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {
	@After
	public void tearDown() {
		// Without this reset, a test that set the order as paid would make the next test's payment
		// succeed too.
		PayServer.setPaid(false);
	}

	/**
	 * The cast throws `ClassCastException` if the activity's root view is anything other than a
	 * `LoginView`.
	 */
	private static LoginView form(Activity activity) {
		return (LoginView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Returns the same form so that a click can be chained onto the typing.
	 */
	private static LoginView typed(LoginView form, String user, String password) {
		form.accountInput.setText(user);
		form.passwordInput.setText(password);
		return form;
	}

	@Test
	public void signingInFromTheAccountMenuSwitchesTheCashiersUser() throws Exception {
		UserFlow pay = new UserFlow("demo", "order-1001");
		pay.menu(2);
		Activity login = UserFlow.next(pay.hub);
		// The form starts prefilled with the flow's current user, so the later wait only ends once
		// the sign-in has replaced "demo" with "player2".
		assertEquals("demo", form(login).accountInput.getText().toString());
		typed(form(login), "player2", "player2pwd").submitButton.performClick();
		// Sign-in is asynchronous, so the status and finishing checks only run once the new user
		// name shows up.
		Async.until(() -> "player2".equals(FenteNix.mSDKMain.getUserName()));
		assertEquals("R", FenteNix.mSDKMain.getUserStatus());
		assertTrue(login.isFinishing());
	}

	@Test
	public void signInNeedsFourAndSixCharactersAndShowsAWrongPassword() throws Exception {
		UserFlow pay = new UserFlow("guest", "order-1001");
		pay.account();
		Activity login = UserFlow.next(pay.hub);
		// A three-character account keeps submit disabled even with a long password; the next line
		// shows that a five-character password does the same with a valid account.
		LoginView form = typed(form(login), "pla", "player2pwd");
		assertFalse(form.submitButton.isEnabled());
		assertFalse(typed(form, "player2", "12345").submitButton.isEnabled());
		// A rejected password shows a toast, leaves the screen open and keeps the guest status
		// "Q".
		typed(form, "player2", "wrongpwd").submitButton.performClick();
		Async.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("Q", FenteNix.mSDKMain.getUserStatus());
	}

	@Test
	public void registeringAfterAPaymentSignsTheNewUserInAndEndsThePay() throws Exception {
		final UserFlow pay = new UserFlow("demo", "order-5005");
		// With the paid flag set, paying with coins ends on this same form in registration mode,
		// where the password field takes the SMS code.
		PayServer.setPaid(true);
		Activity regist = UserFlow.next(pay.payWithCoins());
		LoginView form = form(regist);
		form.accountInput.setText("13912345678");
		form.verifyButton.performClick();
		// The button text ending in "秒" shows the countdown has started, which means the code
		// request went out.
		Async.until(() -> form.verifyButton.getText().toString().endsWith("秒"));
		// The code is read back from the stub account server for this phone number, so it is
		// always the right one.
		form.passwordInput.setText(AccountServer.sentCode("13912345678"));
		form.submitButton.performClick();
		Activity setPassword = UserFlow.next(regist);
		((EditText) setPassword.findViewById(ResourceLookup.getId(setPassword, "et_password"))).setText("newpass1");
		UserFlow.click(setPassword, "完成");
		// The pay ends with result 0 only after the password is set, and the phone number becomes
		// the signed-in user name.
		Async.until(() -> pay.result == 0);
		assertEquals("13912345678", FenteNix.mSDKMain.getUserName());
		assertEquals("R", FenteNix.mSDKMain.getUserStatus());
	}

	@Test
	public void registrationChecksThePhoneAndTheCodeAndEndsItsCountdown() throws Exception {
		UserFlow pay = new UserFlow("guest", "order-1001");
		pay.account();
		Activity login = UserFlow.next(pay.hub);
		UserFlow.click(login, "没有账号？注册");
		Activity regist = UserFlow.next(login);
		final LoginView form = form(regist);
		// Seven digits keep the verify button disabled, and moving focus away from the account
		// field shows the 11-digit toast.
		form.accountInput.setText("1390000");
		assertFalse(form.verifyButton.isEnabled());
		form.passwordInput.requestFocus();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		form.accountInput.setText("13900001111");
		// A two-second countdown lets the last wait see the button come back within `Async.until`.
		form.totalSeconds = 2;
		form.verifyButton.performClick();
		// Waits for both the sent code and the started countdown, so the code chosen below is
		// checked against a known value.
		Async.until(() -> AccountServer.sentCode("13900001111") != null && form.countdownTask != null);
		// Picks whichever of "000000" and "111111" differs from the sent code, so the code entered
		// is always wrong.
		form.passwordInput.setText("000000".equals(AccountServer.sentCode("13900001111")) ? "111111" : "000000");
		form.submitButton.performClick();
		Async.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// When the countdown ends the button is enabled again and shows its starting label.
		Async.until(() -> form.verifyButton.isEnabled() && "点击获取".equals(form.verifyButton.getText().toString()));
	}
}
