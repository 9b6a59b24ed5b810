/*
 * Base screen for the card payment flow. Each subclass joins ActivityManager when created, takes
 * its orientation from a stored preference, and logs analytics events chosen by its concrete type
 * on creation, back key and leaving. The back key either closes the whole flow and reports a
 * cancel to PayFlowController, when exitOnBack is set, or only logs and falls through to the
 * default handling. A HomeKeyWatcher is built and started in each onResume and stopped in onPause,
 * so onPause relies on onResume having run first. Every intent this screen starts gets
 * FLAG_ACTIVITY_NO_USER_ACTION added to its flags.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import static com.fentenix.core.PayManager.PayFlowController;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.HomeKeyWatcher;

import java.util.Timer;

/**
 * 一键支付UI基类
 * 
 */
public class BaseActivity extends Activity implements HomeKeyWatcher.HomeKeyListener {
	private final static String TAG = BaseActivity.class.getSimpleName();
	/**
	 * 退出标识
	 */
	protected boolean exitOnBack = false;
	/**
	 * HOME键监听
	 */
	protected HomeKeyWatcher homeKeyWatcher;

	/**
	 * 关闭键盘输入
	 */
	public void closedSoftKeyBoard() {
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (null != getCurrentFocus()) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 退出所有Activity
	 */
	public void finishOneKeyPay() {
		ActivityManager.getInstance().finishAllActivity();
	}

	/**
	 * 关闭界面
	 */
	public void onKeyBack() {

	}

	public void onKeyBackCancel() {
	};

	public void onKeyBackSure() {
	};

	/**
	 * 升起键盘
	 * 
	 * @param et
	 */
	public void showSoftKeyBoard(EditText et) {
		// Focus must also be allowed in touch mode; otherwise requestFocus on an EditText can fail
		// while the device is in touch mode.
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// The keyboard is requested from a timer 200 ms later, after focus has been requested
		// above; the task ends the timer.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this, et, timer), 200);
	}

	/**
	 * Activity创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置横竖屏方向适配
		SharedPreferences ps = getSharedPreferences("fentenix_config",
				MODE_PRIVATE);
		// Only a stored 0 gives landscape. A missing key reads as 1, so portrait is used, as it is
		// for any other value.
		int mark = ps.getInt("mark_landscape", 1);
		if (mark == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ActivityManager.getInstance().addActivity(this);
		// The three branches give the card-number screen, the more-info screen and every other
		// subclass each a separate creation event; onKeyDown and onUserLeaveHint split the same
		// way.
		if (this instanceof InputBankCarNoActivity) {
			Analytics.onEvent("010002", null);
		} else if (this instanceof InputBankCarMoreInfoActivity) {
			Analytics.onEvent("010102", null);

		} else {
			Analytics.onEvent("010202", null);
		}
	}

	/**
	 * 物理返回健监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True when the back key ends the flow here; otherwise it holds the default handling's
		// result, which for back calls onBackPressed.
		boolean consumed;
		// 物理按键返回
		if ((keyCode == KeyEvent.KEYCODE_BACK) && exitOnBack) {
			if (this instanceof InputBankCarNoActivity) {
				Analytics.onEvent("010000", null);
			}

			// onKeyBack gives subclasses a hook before the screens are asked to finish; the cancel
			// is reported only after that.
			onKeyBack();
			finishOneKeyPay();
			PayFlowController.onPayCancel();
			consumed = true;
		} else {
			// 打点(只记返回键)
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (this instanceof InputBankCarNoActivity) {
					Analytics.onEvent("010000", null);
				} else if (this instanceof InputBankCarMoreInfoActivity) {
					Analytics.onEvent("010100", null);
				} else {
					Analytics.onEvent("010200", null);
				}
			}

			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;

	}

	@Override
	protected void onUserLeaveHint() {
		if (this instanceof InputBankCarNoActivity) {
			Analytics.onEvent("010001", null);
		} else if (this instanceof InputBankCarMoreInfoActivity) {
			Analytics.onEvent("010101", null);

		} else {
			Analytics.onEvent("010201", null);
		}
		super.onUserLeaveHint();
	}

	/**
	 * 取消支付弹窗
	 * 
	 * @param flag
	 */
	public void showCancelDialog(int flag) {
		// The negative button only dismisses; flag goes only to the positive button's listener.
		CommonDialog.Builder customBuilder = new CommonDialog.Builder(this);
		customBuilder.setTitle("\u63d0\u793a");
		customBuilder.setMessage("\u652f\u4ed8\u672a\u5b8c\u6210\uff0c\u662f\u5426\u9000\u51fa?");
		customBuilder.setNegativeButton("\u53d6\u6d88",
				new DismissDialogListener(this));
		customBuilder.setPositiveButton(
				"\u786e\u5b9a",
				new BankCardErrorDialogListener(this, flag));
		customBuilder.show();
	}

	@Override
	protected void onDestroy() {
		// Removing the screen here keeps finishAllActivity from calling finish on a screen that is
		// already destroyed.
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the watcher made in onResume; the next onResume builds a new one instead of
		// restarting this one.
		homeKeyWatcher.stopWatch();
	}

	@Override
	protected void onResume() {
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setHomeKeyListener(this);
		homeKeyWatcher.startWatch();
		super.onResume();
	}

	@Override
	public void onHomePressed() {

	}

	@Override
	public void onHomeLongPressed() {

	}

	@Override
	public void startActivity(Intent intent) {
		// With this flag the platform does not call onUserLeaveHint on this screen when it opens
		// the next one, so the leave events above are logged for exits such as Home and not for
		// moves inside the flow.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
				| intent.getFlags());
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
				| intent.getFlags());
		super.startActivityForResult(intent, requestCode);
	}
}
