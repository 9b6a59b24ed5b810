/*
 * The host's part of the payment SDK (a game that embeds it), built with the start, not the app:
 * it initialises the SDK when created, shows the device's tag id, and starts a payment.
 */
package fentenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;

public class PayExample extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FenteNix.init(this, FenteNix.PORTRAIT, "app-1");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView acid = new TextView(this);
		final EditText order = new EditText(this);
		final TextView result = new TextView(this);
		Button acidButton = new Button(this);
		Button payButton = new Button(this);
		acid.setText("acid: " + FenteNix.getAcid());
		acidButton.setText("getAcid");
		acidButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				acid.setText("acid: " + FenteNix.getAcid());
			}
		});
		order.setText("order-1001");
		payButton.setText("startPay");
		payButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FenteNix.startPay(PayExample.this, order.getText().toString(), new IPayResultCallback() {
					public void onPayResult(int resultCode, String signvalue, String resultInfo) {
						result.setText("result: " + resultCode + " " + signvalue + " " + resultInfo);
					}
				});
			}
		});
		layout.addView(acid);
		layout.addView(acidButton);
		layout.addView(order);
		layout.addView(payButton);
		layout.addView(result);
		setContentView(layout);
	}
}
