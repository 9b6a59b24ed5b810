/*
 * Process-wide registry of open payment screens, filled and emptied by BaseActivity's onCreate and
 * onDestroy, and used to close all of them or everything above the cashier.
 */
package com.fentenix.interfaces.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 支付界面管理: 收集打开的支付界面, 统一关闭
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	void addActivity(Activity activity) {
		activities.add(activity);
	}

	void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭全部支付界面 */
	void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/** 关闭收银台之上的界面, 回到收银台 */
	public void finishToPayHub() {
		// Walks from the newest screen downward and stops at the first PayHubActivity; if none is
		// open, every registered screen is finished.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().getSimpleName().equals("PayHubActivity")) {
				break;
			}
			activity.finish();
		}
	}
}
