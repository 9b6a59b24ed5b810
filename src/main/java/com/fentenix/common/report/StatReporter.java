/*
 * Keeps statistics records in a static in-memory list and sends them as one batch when flush is
 * called. Each record is a map: report puts the three info objects under "sdk", "app" and "extra",
 * and event puts a name, its parameters and the current time in milliseconds. A nonempty "Acid" in
 * the server's answer is handed to IdProvider.
 */
package com.fentenix.common.report;

import android.content.Context;

import com.fentenix.common.model.AppInfo;
import com.fentenix.common.model.ExtraInfo;
import com.fentenix.common.model.SdkInitInfo;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.utils.IdProvider;
import com.fentenix.utils.Logger;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计上报: 先缓存, flush时发往统计服务器; 服务器的应答带回本设备的标识(Acid)
 */
public class StatReporter {
	/**
	 * Guarded by the class lock: add is a static synchronized method and flush synchronizes on
	 * StatReporter.class, the same monitor.
	 */
	private static final List<Object> pending = new ArrayList<Object>();

	public static void report(Context context, SdkInitInfo sdkInfo, AppInfo appInfo, ExtraInfo extraInfo) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("sdk", sdkInfo);
		record.put("app", appInfo);
		record.put("extra", extraInfo);
		add(record);
	}

	public static void event(String name, Map<String, String> params) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("event", name);
		record.put("params", params);
		record.put("time", System.currentTimeMillis());
		add(record);
	}

	/**
	 * The only place records are added, so report and event from different threads do not collide.
	 */
	private static synchronized void add(Object record) {
		pending.add(record);
	}

	public static void flush() {
		final String body;
		// Building the body and clearing the list under one lock keeps a record added meanwhile
		// from being lost or sent twice.
		synchronized (StatReporter.class) {
			if (pending.isEmpty()) {
				return;
			}
			// The body has the form {"records":[...]}, each map serialized by Gson, with the info
			// objects written by their fields.
			body = "{\"records\":" + new Gson().toJson(pending) + "}";
			// Records are cleared before the post, so they are not queued again when it fails.
			pending.clear();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject answer = new JSONObject(HttpReqTask.post("/stat", body));
					String acid = answer.optString("Acid");
					// optString gives "" when Acid is missing, so an answer without it leaves the
					// stored id unchanged.
					if (acid.length() > 0) {
						IdProvider.set(acid);
					}
				} catch (Exception e) {
					Logger.error("statistics report failed: " + e);
				}
			}
		}.start();
	}
}
