/*
 * Keeps six strings in an array, in the order the constructor gets them; report stores it under
 * "extra".
 */
package com.fentenix.common.model;

/**
 * 扩展统计信息
 */
public class ExtraInfo {
	public final String[] values;

	public ExtraInfo(String v1, String v2, String v3, String v4, String v5, String v6) {
		values = new String[] { v1, v2, v3, v4, v5, v6 };
	}
}
