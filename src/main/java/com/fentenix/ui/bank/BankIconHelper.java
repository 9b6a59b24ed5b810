/*
 * Looks up the drawable named ipay_icon_bank in the app package and returns its id, or 0 when no
 * such drawable exists.
 */
package com.fentenix.ui.bank;

import android.app.Activity;

import com.fentenix.ui.resource.ResourceLookup;

/**
 * 银行图标
 */
public class BankIconHelper {
	public static int getBankIcon(Activity activity, String bankName) {
		return ResourceLookup.getDrawable(activity, "ipay_icon_bank");
	}
}
