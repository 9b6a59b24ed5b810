/*
 * Keeps one shared list of the payment screens now alive, so one call can close them all;
 * BaseActivity adds each screen in onCreate and takes it out in onDestroy.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 一键支付Activity管理类;收集并统一finish;
 * 
 */
public class ActivityManager {

	private ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * Created on the first call to getInstance; the null check has no locking.
	 */
	private static ActivityManager instance;

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);

	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		// Null entries are skipped. Each activity leaves the list when it is destroyed.
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

}
