/*
 * One test of the page shown after a paid coin payment. It waits until the pay reports result 0 to
 * the host, then takes the next activity started from the host. It checks that the activity's
 * content view is a `WebView` that last loaded the stub server's `/pay/welcome` address.
 */
package com.fentenix.openid.channel.ipay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PayServer;
import stubserver.StandInServer;
import testutil.Async;
import testutil.UserFlow;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	@After
	public void tearDown() {
		PayServer.setPaid(false);
	}

	@Test
	public void aPaidOrderWithAPageShowsItAndEndsThePay() throws Exception {
		final UserFlow pay = new UserFlow("demo", "order-6006");
		PayServer.setPaid(true);
		pay.payWithCoins();
		Async.until(() -> pay.result == 0);
		// The page is started from the host activity, not the cashier, and only after the result
		// has been reported.
		Activity web = Async.next(pay.host);
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		// `StandInServer.start()` is called here for the base URL it returns, which builds the
		// expected address.
		assertEquals(StandInServer.start() + "/pay/welcome", shadowOf(page).getLastLoadedUrl());
	}
}
