/*
 * Stand-in for the Tenpay service SDK (a vendor's SDK that no registry serves) and the Tenpay
 * service app it talks to, with only the members the app calls. The service counts as installed
 * once the user accepts the install prompt (kept in this app's preferences). It is a billing
 * stand-in: pay answers in the service's own format that the user cancelled, unless a test's own
 * call to setPaid(true) makes it answer paid.
 */
package com.tenpay.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class TenpayServiceHelper {
	private static boolean paid = false;
	private final Activity activity;

	public TenpayServiceHelper(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: answer paid (true) or cancelled (false, the default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private SharedPreferences service() {
		return activity.getSharedPreferences("tenpay_service", Activity.MODE_PRIVATE);
	}

	public boolean isTenpayServiceInstalled() {
		return service().getBoolean("installed", false);
	}

	/** Asks the user to install the service. */
	public void installTenpayService() {
		new AlertDialog.Builder(activity).setTitle("财付通").setMessage("需要先安装财付通服务")
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						service().edit().putBoolean("installed", true).commit();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Pays the order and answers to handler with message what: a JSON {statusCode, info, result}. */
	public void pay(Map<String, String> order, Handler handler, int what) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("statusCode", paid ? "0" : "66200003").put("info", paid ? "" : "操作已取消")
					.put("result", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.obtainMessage(what, answer.toString()).sendToTarget();
	}
}
