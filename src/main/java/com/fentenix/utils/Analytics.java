/*
 * Forwards named events with string parameters to StatReporter, but only after init() has turned
 * the static flag on. start() flushes pending reports whether or not the flag is set.
 */
package com.fentenix.utils;

import com.fentenix.common.report.StatReporter;

import java.util.Map;

/**
 * 埋点统计: 事件经StatReporter上报
 */
public class Analytics {
	private static boolean enabled = false;

	public static void init() {
		enabled = true;
	}

	/**
	 * 开始一次支付的埋点, 先送出此前积累的事件
	 */
	public static void start() {
		StatReporter.flush();
	}

	public static void onEvent(String name, Map<String, String> params) {
		if (enabled) {
			StatReporter.event(name, params);
		}
	}
}
