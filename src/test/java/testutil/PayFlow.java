package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.sdk.main.FenteNix;

import org.robolectric.Robolectric;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A host paying through the cashier, and a PayCallback that keeps the outcomes a channel reports. */
public final class PayFlow implements IPayResultCallback, InvocationHandler {
	/** The host's result: "code sign". */
	public String result;
	/** The outcomes (on... calls) with their number and non-empty text arguments. */
	public final List<String> reported = new ArrayList<String>();
	public final PayCallback channelCallback = (PayCallback) Proxy.newProxyInstance(PayCallback.class.getClassLoader(),
			new Class<?>[] { PayCallback.class }, this);

	public void onPayResult(int resultCode, String signvalue, String resultInfo) {
		result = resultCode + " " + signvalue;
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().startsWith("on")) {
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args) {
				if (arg instanceof Number || arg instanceof String && !arg.equals("")) {
					call.append(' ').append(arg);
				}
			}
			reported.add(call.toString());
		}
		return null;
	}

	public String last() {
		return reported.isEmpty() ? null : reported.get(reported.size() - 1);
	}

	/** The host starts paying for order-1001; returns the cashier that opens. */
	public Activity openCashier() throws Exception {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.mPayResultCallback = null;
		FenteNix.init(host, FenteNix.PORTRAIT, "app-1");
		FenteNix.startPay(host, "order-1001", this);
		Async.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		return Async.next(host);
	}

	/** Picks the pay type with this name in the cashier's list. */
	public static void pick(Activity cashier, String payType) {
		pick(cashier.getWindow().getDecorView(), payType);
	}

	/** Clicks the row of a list (a screen's or a dialog's) that shows this text. */
	public static void pick(View root, String text) {
		View row = Async.findText(root, text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
