/*
 * The caller's part of the wallet bridge (com.galtaria), as in the README's example: each button
 * makes one of its public calls; results come back to onActivityResult and show as a toast.
 * Start it with: run/start galtaria.PayExample
 */
package galtaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtaria.app.PaymentTask;
import com.galtaria.db.AccountInfo;
import com.galtaria.db.BestPayDao;
import com.galtaria.plugin.Plugin;

import java.util.Hashtable;

/**
 * Builds one button per entry of CALLS, picks the call by the pressed button's label, and shows
 * any activity result as a toast.
 */
public class PayExample extends Activity implements View.OnClickListener {
	/**
	 * An order in key=value pairs joined by &, passed as is to the calls that take a string.
	 */
	private static final String ORDER = "MERCHANTID=0000000001&ORDERSEQ=20250101000001&ORDERAMOUNT=0.01";
	/**
	 * The labels of the buttons; onClick compares labels with these entries, so they must stay
	 * unique and their order matches the branches.
	 */
	private static final String[] CALLS = { "PaymentTask.pay", "Plugin.pay string", "Plugin.pay table",
			"yzfClientRecharge", "userClientRecharge", "last account" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String call : CALLS) {
			Button button = new Button(this);
			button.setText(call);
			button.setOnClickListener(this);
			layout.addView(button);
		}
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		// Finds the call by the label of the pressed button.
		String call = ((Button) view).getText().toString();
		if (call.equals(CALLS[0])) {
			new PaymentTask(this).pay(ORDER);
		} else if (call.equals(CALLS[1])) {
			Plugin.pay(this, ORDER);
		} else if (call.equals(CALLS[2])) {
			// The table form carries the same merchant id and amount as ORDER, but no ORDERSEQ.
			Hashtable<String, String> order = new Hashtable<String, String>();
			order.put(Plugin.MERCHANTID, "0000000001");
			order.put(Plugin.ORDERAMOUNT, "0.01");
			Plugin.pay(this, order);
		} else if (call.equals(CALLS[3])) {
			Plugin.yzfClientRecharge(this, "13300000000");
		} else if (call.equals(CALLS[4])) {
			Plugin.userClientRecharge(this, "13300000000");
		} else {
			// The last button stores an account with the given tid and key index, then reads back
			// the last stored account and shows its tid and time.
			AccountInfo account = new AccountInfo();
			account.setTid("13300000000");
			account.setKey_index("1");
			BestPayDao.getInstance(this).uptOrInsert(account);
			account = BestPayDao.getInstance(this).getLastAccount();
			Toast.makeText(this, "last account: " + account.getTid() + " at " + account.getDt(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is whatever the called activity was started with; data may be null, and
		// then only the code and result show.
		Toast.makeText(this, "result of " + requestCode + ": " + resultCode + (data == null ? "" : " " + data.getData()),
				Toast.LENGTH_SHORT).show();
	}
}
