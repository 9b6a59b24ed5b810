package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.resource.ResourceLookup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountServer;
import stubserver.PayServer;
import stubserver.StandInServer;

/** A host's payment up to the cashier, for a user of the stand-in, and clicks through its screens. */
public final class UserFlow {
	public final Activity host;
	public final Activity hub;
	/** The result code the host got (-1: none yet). */
	public int result = -1;

	public UserFlow(String user, String order) throws Exception {
		StandInServer.start();
		PayServer.setPaid(false);
		AccountServer.reset(user);
		FenteNix.mPayResultCallback = null;
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
		FenteNix.startPay(host, order, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				result = resultCode;
			}
		});
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		hub = Async.next(host);
	}

	/** Taps the cashier's account button. */
	public void account() {
		hub.findViewById(ResourceLookup.getId(hub, "ll_right_activity_btn")).performClick();
	}

	/** Chooses an item of the cashier's account menu. */
	public void menu(int index) {
		account();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, index, index);
	}

	/** Pays with the coin balance, the first pay type (paid when the test has set the stand-in paid). */
	public Activity payWithCoins() throws Exception {
		click(hub.findViewById(ResourceLookup.getId(hub, "tv_pay_type_name")));
		Activity coins = Async.next(hub);
		click(coins.findViewById(ResourceLookup.getId(coins, "button_submit")));
		return coins;
	}

	/** Clicks the view with this text. */
	public static void click(Activity activity, String text) {
		click(Async.findText(activity.getWindow().getDecorView(), text));
	}

	/** Clicks the view, the list row it is in, or the first parent of it that takes clicks. */
	public static void click(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				list.performItemClick(row, list.getPositionForView(row), 0);
				return;
			}
		}
		while (!view.performClick()) {
			view = (View) view.getParent();
		}
	}

	/** Builds the screen that activity starts, once it has started one. */
	public static <T extends Activity> T next(final Activity activity) throws Exception {
		Async.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return Async.next(activity);
	}
}
