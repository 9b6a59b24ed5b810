/*
 * Base for the payment screens: onCreate hides the title bar, locks the orientation to the saved
 * landscape or portrait setting and registers the screen with ActivityManager, and onDestroy
 * unregisters it. A fresh HomeKeyWatcher is started in every onResume and stopped in onPause; it
 * reports to the empty home-key hooks, which subclasses may override. Helpers show and hide the
 * soft keyboard and show centred toasts.
 */
package com.fentenix.interfaces.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.utils.HomeKeyWatcher;
import com.fentenix.utils.IdProvider;

/**
 * 支付界面基类: 无标题, 按init保存的方向显示, 登记到ActivityManager
 */
public class BaseActivity extends Activity implements HomeKeyWatcher.HomeKeyListener {
	protected HomeKeyWatcher homeKeyWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses should call super.onCreate before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (IdProvider.getScreenOrientation(this) == FenteNix.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setHomeKeyListener(this);
		homeKeyWatcher.startWatch();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		homeKeyWatcher.stopWatch();
	}

	/** 关闭全部支付界面 */
	public void finishFullPyaHub() {
		ActivityManager.getInstance().finishAllActivity();
	}

	public void closedSoftKeyBoard() {
		// Does nothing when no view has focus.
		if (getCurrentFocus() != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showSoftKeyBoard(final EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// The Handler binds to the calling thread's looper, so this must be called on a thread
		// that has one, normally the UI thread; the keyboard is requested 200 ms after focus is
		// requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}

	public void showToastAtCenter(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onHomePressed() {
	}

	@Override
	public void onHomeLongPressed() {
	}
}
