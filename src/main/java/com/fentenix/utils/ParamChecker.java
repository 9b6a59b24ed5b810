/*
 * Tests strings for blankness and formats an amount in fen as yuan with two decimals followed by a
 * unit.
 */
package com.fentenix.utils;

import java.math.BigDecimal;

public class ParamChecker {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 分转换为元, 如 1050 为 "10.50", 再接上单位
	 */
	public static String formatAmount(double fen, String unit) {
		// Rounds HALF_UP, so 1050.5 fen becomes 10.505 and then "10.51".
		return new BigDecimal(fen).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ unit;
	}
}
