/*
 * Notified by WheelView with the previous and new current index after a change.
 */
package com.fentenix.fastpay.ui.wheelview;

/**
 * 滚轮的当前项改变
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
