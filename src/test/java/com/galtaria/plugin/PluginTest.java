/*
 * Exercises the Plugin entry points and CheckApkUpdater against a faked package manager and the
 * local update server. Each pay or recharge first runs an update check on a background thread,
 * which compares the installed plug-in version with the offered one and then either starts a
 * plug-in activity or asks to update. The helpers poll for that reason: started idles the main
 * looper until an activity appears, and dialogAfter waits for a new showing dialog. Downloads are
 * tested directly on a CheckApkUpdater with its url field set.
 */
package com.galtaria.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import stubserver.StandInServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	/**
	 * Package prefix of the plug-in activities; assertStarted appends the activity's name.
	 */
	private static final String PLUGIN = "com.chinatelecom.bestpayplugin.";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Installs the wallet plug-in (the stand-in update server offers 3.2.0). */
	public static void installPlugin(Activity activity, String version) {
		// installPackage lets the package manager report this package with the given versionName.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.chinatelecom.bestpayplugin";
		info.versionName = version;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** Runs the main looper until the update check's thread has started an activity. */
	public static IntentForResult started(Activity activity) throws InterruptedException {
		// 400 tries of 25 ms give about 10 s; each try idles the main looper so starts posted
		// there actually run.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			if (started != null) {
				return started;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("nothing started");
	}

	/**
	 * Waits until the latest dialog is a new one and showing; with null, any showing dialog will
	 * do. After about 10 s it returns whatever is latest.
	 */
	private static Dialog dialogAfter(Dialog before) throws InterruptedException {
		for (int i = 0; i < 400 && (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(25);
		}
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Consumes the started intent, so consecutive calls check consecutive starts.
	 */
	private void assertStarted(String activityName, int requestCode, String key, String value) throws Exception {
		IntentForResult started = started(activity);
		assertEquals(PLUGIN + activityName, started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		assertEquals(value, started.intent.getStringExtra(key));
	}

	@Test
	public void rechargesStartTheirPluginActivitiesWhenNoUpdateIsDue() throws Exception {
		installPlugin(activity, "3.2.0");
		Plugin.yzfClientRecharge(activity, "13300000000");
		// Recharges use request codes 1001 and 1002 and carry the phone number under
		// RECHARGEPARAMS.
		assertStarted("RechargeMainActivity", 1001, "RECHARGEPARAMS", "13300000000");
		Plugin.userClientRecharge(activity, "13300000000");
		assertStarted("RechargeLoginActivity", 1002, "RECHARGEPARAMS", "13300000000");
	}

	@Test
	public void aPluginAboveTheOfferedVersionInATwoDigitPartIsNotUpdated() throws Exception {
		// The parts are compared as numbers: 10 is above 2, so 3.10.0 counts as newer than the
		// offered 3.2.0, whereas a string comparison would place it below.
		installPlugin(activity, "3.10.0");
		Plugin.pay(activity, "ORDERSEQ=1");
		assertStarted("PaymentActivity", 1000, "ORDERPARAMS", "ORDERSEQ=1");
	}

	@Test
	public void theUpdateCheckThreadEndsOnceItsRequestIsStarted() throws Exception {
		installPlugin(activity, "3.2.0");
		Plugin.pay(activity, "ORDERSEQ=1");
		started(activity);
		// Polls for up to 10 s for the check thread to exit after its start was seen.
		for (int i = 0; i < 400 && checking(); i++) {
			Thread.sleep(25);
		}
		assertFalse(checking());
	}

	/** Whether a thread of the plug-in's update check still runs. */
	private static boolean checking() {
		// Looks through the stack of every live thread for a frame in one of Plugin's nested or
		// anonymous classes.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(Plugin.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theOrderTableIsCheckedForItsAmountAndTheBillPayLimit() throws Exception {
		installPlugin(activity, "3.2.0");
		// One table is reused, so each put changes the order the previous pay used.
		Hashtable<String, String> order = new Hashtable<String, String>();
		order.put(Plugin.ORDERAMOUNT, "12.3");
		Plugin.pay(activity, order);
		// The amount is normalised to two decimals, so "12.3" arrives as "12.30".
		assertStarted("PaymentActivity", 1000, Plugin.ORDERAMOUNT, "12.30");
		order.put(Plugin.PAYTYPE, "1");
		order.put(Plugin.ORDERAMOUNT, "50");
		Plugin.pay(activity, order);
		// PAYTYPE "1" goes to BillPayActivity; 50.00 passes and 50.01 fails with ORDAMOUNT_LIMIT,
		// so the bill-pay limit is 50 inclusive.
		assertStarted("BillPayActivity", 1000, Plugin.ORDERAMOUNT, "50.00");
		order.put(Plugin.ORDERAMOUNT, "50.01");
		Plugin.pay(activity, order);
		assertStarted("widget.CheckFailedActivity", 1000, "error_feild", "ORDAMOUNT_LIMIT");
		order.put(Plugin.ORDERAMOUNT, "12.345");
		Plugin.pay(activity, order);
		// Three decimals start nothing; the toast comes from the check thread, hence the wait.
		for (int i = 0; i < 400 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(25);
		}
		assertEquals("金额输入不正确,单位是元,小数点后两位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDueUpdateAsksFirstItsCancelGoesOnAndItsOkDownloadsAndInstalls() throws Exception {
		// 3.1.5 is below the offered 3.2.0, so the pay shows an update dialog first.
		installPlugin(activity, "3.1.5");
		Plugin.pay(activity, "ORDERSEQ=1");
		Dialog dialog = dialogAfter(null);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Declining goes on and pays with the installed plug-in.
		assertStarted("PaymentActivity", 1000, "ORDERPARAMS", "ORDERSEQ=1");

		// The download needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Plugin.pay(activity, "ORDERSEQ=2");
		((AlertDialog) dialogAfter(dialog)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = started(activity).intent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file is saved under the app's external files directory, and its content ends with
		// the offered version.
		File apk = new File(install.getData().getPath());
		assertEquals(new File(activity.getExternalFilesDir(null), "bestpayplugin/bestpayplugin.apk"), apk);
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").endsWith("3.2.0"));
		// Idling lets the posted dialog changes run; the ProgressDialog of the download is then
		// the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void aDownloadThatFailsClosesItsProgressDialog() throws Exception {
		CheckApkUpdater updater = new CheckApkUpdater(activity);
		// Port 1 refuses the connection; the 404 that follows fails in a different way, and both
		// must close the dialog.
		updater.url = "http://127.0.0.1:1/bestpayplugin.apk"; // nothing answers there
		updater.downloadApk();
		updater.url = StandInServer.start() + "/galtaria/none.apk"; // answered 404
		updater.downloadApk();
		// The dismissals are posted to the main looper and take effect only once it idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aDownloadOfUnknownLengthClosesItsProgressDialogOnceDone() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
			exchange.getResponseBody().write("package=com.chinatelecom.bestpayplugin".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			CheckApkUpdater updater = new CheckApkUpdater(activity);
			updater.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bestpayplugin.apk";
			updater.downloadApk();
			// Even without a Content-Length the download completes, starts the install view and
			// closes its dialog.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.stop(0);
		}
	}
}
