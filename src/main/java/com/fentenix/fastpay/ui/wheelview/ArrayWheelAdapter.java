/*
 * Wraps a string array as wheel items; getItem indexes the array directly, so an out-of-range
 * index throws.
 */
package com.fentenix.fastpay.ui.wheelview;

/**
 * 滚轮的各项(字符串数组)
 */
public class ArrayWheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	public String getItem(int index) {
		return items[index];
	}

	public int getItemsCount() {
		return items.length;
	}
}
