/*
 * A progress dialog made non-cancelable in its constructor, so the back key does not close it.
 */
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载中对话框
 */
public class IPayLoadingDialog extends ProgressDialog {
	public IPayLoadingDialog(Activity activity) {
		super(activity);
		setCancelable(false);
	}
}
