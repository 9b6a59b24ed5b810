/*
 * Checks how PaymentTask.pay routes an order. pay appends sdkVersion and platform to the order
 * string and starts H5PayActivity when the plug-in package is absent, or the plug-in's payment
 * activity when it is installed, both for request code 1000. The H5 test then builds the launched
 * page and feeds its WebViewClient a return URL to see the result come back to the caller.
 */
package com.galtaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galtaria.plugin.PluginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTaskTest {
	/**
	 * The input "ORDERSEQ=1" followed by the two parameters that pay appends, in that order.
	 */
	private static final String ORDER = "ORDERSEQ=1&sdkVersion=3.0&platform=android_3.0";

	@Test
	public void withoutThePluginTheOrderGoesToTheH5PageWhichReturnsItsResult() throws Exception {
		// The base URL is kept to check that the H5 page loads from this server.
		String server = StandInServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PaymentTask(activity).pay("ORDERSEQ=1");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(H5PayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1000, started.requestCode);
		assertEquals(ORDER, started.intent.getStringExtra("arg_order_info"));

		// Built from the very intent that was started, so the page sees the same extras.
		H5PayActivity page = Robolectric.buildActivity(H5PayActivity.class, started.intent).setup().get();
		// The WebView is taken as the first child of the content root.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The order reaches the page only in encrypted form, under encryStr.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server + "/galtaria/h5pay?encryStr="));
		String back = server + "/galtaria/h5pay/return?result=unpaid";
		// Returning true means the page handles the return URL itself: it sets RESULT_OK with that
		// URL as data and finishes.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(back, shadowOf(page).getResultIntent().getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void withThePluginTheOrderGoesToThePlugin() throws Exception {
		StandInServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 3.2.0 equals the version the update server offers, so no update dialog appears;
		// PluginTest.started polls because the check runs on a thread.
		PluginTest.installPlugin(activity, "3.2.0");
		new PaymentTask(activity).pay("ORDERSEQ=1");
		IntentForResult started = PluginTest.started(activity);
		assertEquals("com.chinatelecom.bestpayplugin.PaymentActivity", started.intent.getComponent().getClassName());
		assertEquals(1000, started.requestCode);
		assertEquals(ORDER, started.intent.getStringExtra("ORDERPARAMS"));
	}

	@Test
	public void anOrderWithPercentEncodedValuesGoesOutAsGiven() throws Exception {
		StandInServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PaymentTask(activity).pay("ORDERSEQ=1&PRODUCTDESC=100%25%20gold");
		// The %25 and %20 escapes stay as given: pay neither decodes nor re-encodes the order, and
		// only appends its two parameters.
		assertEquals("ORDERSEQ=1&PRODUCTDESC=100%25%20gold&sdkVersion=3.0&platform=android_3.0",
				shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("arg_order_info"));
	}
}
