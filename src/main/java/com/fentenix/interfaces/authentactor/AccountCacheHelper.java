/*
 * Keeps the signed-in AccountBean in memory, and keeps a most-recent-first list of login names in
 * private shared preferences, stored comma-separated under one key and mirrored in the static
 * accounts array. addOrUpdateAccount moves a name to the front, and removeUserDc drops it.
 */
package com.fentenix.interfaces.authentactor;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 当前用户; 登录过的账号名保存在本地
 */
public class AccountCacheHelper {
	private static AccountCacheHelper instance;
	private static final String PREFS = "fentenix_accounts";
	/**
	 * Filled only by addOrUpdateAccount and removeUserDc, so getAccountInfo returns empty strings
	 * until one of them runs in this process.
	 */
	private static String[] accounts = new String[0];
	private AccountBean curAccount;

	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	public AccountBean getCurAccount() {
		return curAccount;
	}

	/**
	 * 更新当前用户(服务器下发的userInfo), 有账号名时记入本地
	 */
	public void addOrUpdateAccount(Activity activity, Object userInfo) {
		// Accepts either an AccountBean or anything whose string form is its JSON.
		curAccount = userInfo instanceof AccountBean ? (AccountBean) userInfo
				: new Gson().fromJson(String.valueOf(userInfo), AccountBean.class);
		String name = curAccount.getLoginName();
		if (name == null || name.length() == 0) {
			return;
		}
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		StringBuilder names = new StringBuilder(name);
		// An empty stored value splits to one empty entry, which the length check skips; stored
		// b,a plus login a gives a,b.
		for (String old : prefs.getString("names", "").split(",")) {
			if (old.length() > 0 && !old.equals(name)) {
				names.append(',').append(old);
			}
		}
		prefs.edit().putString("names", names.toString()).commit();
		accounts = names.toString().split(",");
	}

	/**
	 * 本地账号名, 最近登录的在前; 没有时为空串
	 */
	public static String getAccountInfo(int index) {
		return index < accounts.length ? accounts[index] : "";
	}

	public void removeUserDc(Activity activity, String userName) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		StringBuilder names = new StringBuilder();
		for (String old : prefs.getString("names", "").split(",")) {
			if (old.length() > 0 && !old.equals(userName)) {
				names.append(names.length() > 0 ? "," : "").append(old);
			}
		}
		prefs.edit().putString("names", names.toString()).commit();
		// An explicit empty array is needed because splitting an empty string yields one empty
		// element.
		accounts = names.length() > 0 ? names.toString().split(",") : new String[0];
	}
}
