/*
 * The README's example for com.chinaMobile.udata.charge.mini: the caller's part, an activity that
 * shows the feedback dialog. Run it with: run/start chinamobile.FeedbackExample
 */
package chinamobile;

import android.app.Activity;
import android.os.Bundle;

import com.chinaMobile.udata.charge.mini.FeedbackDialog;

public class FeedbackExample extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FeedbackDialog(this).show();
	}
}
