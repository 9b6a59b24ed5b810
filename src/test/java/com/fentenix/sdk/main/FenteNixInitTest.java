/*
 * Checks FenteNix.init. A valid call stores the screen type in the fentenix_config preferences,
 * sets PayManager's appId, sends an init event to StatServer and later sets an acid starting with
 * A. An empty appId or an unknown screen type such as 2 only shows a toast. setUp resets the
 * static mAppID and sets IdProvider to 999 so that both tests start from the same state.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentenix.core.PayManager;
import com.fentenix.utils.IdProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import stubserver.StatServer;
import testutil.Async;

@RunWith(RobolectricTestRunner.class)
public class FenteNixInitTest {
	private Activity host;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.mAppID = "";
		IdProvider.set("999");
	}

	@Test
	public void initStoresTheScreenAndReportsTheStartToTheStatisticsServer() throws Exception {
		assertEquals("您还没有打标", FenteNix.getAcid());
		// StatServer keeps reports from earlier tests, so the count taken before init marks where
		// this test's report starts.
		final int before = StatServer.received().size();
		FenteNix.init(host, FenteNix.LANDSCAPE, "app-7");

		// LANDSCAPE is stored as 0 under mark_landscape; the default of -1 would show that nothing
		// was stored.
		assertEquals(0, host.getSharedPreferences("fentenix_config", 0).getInt("mark_landscape", -1));
		assertEquals("app-7", PayManager.getInstance().appId);
		// The report and the acid arrive asynchronously, so the test waits for both together.
		Async.until(() -> StatServer.received().size() > before && !FenteNix.getAcid().equals("您还没有打标"));
		String report = StatServer.received().get(before).toString();
		assertTrue(report, report.contains("\"appId\":\"app-7\"") && report.contains("\"event\":\"init\""));
		assertTrue(FenteNix.getAcid().startsWith("A"));
	}

	@Test
	public void initRefusesAnEmptyAppIdAndAnUnknownScreenType() {
		FenteNix.init(host, FenteNix.PORTRAIT, "");
		assertEquals("please sure appId is not empty or param screenType is 0 or 1", ShadowToast.getTextOfLatestToast());
		FenteNix.init(host, 2, "app-7");
		// Neither refused call sets mAppID, which keeps the empty value from setUp, and each
		// refusal shows its own toast, two in all.
		assertEquals("", FenteNix.mAppID);
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
