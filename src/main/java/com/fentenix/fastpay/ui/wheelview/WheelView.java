/*
 * Vertical picker that rebuilds its rows as plain TextViews on each change: every setter stores
 * its value and calls refresh, which draws a window of items around the current one. Tapping a row
 * that holds an item makes that item current, and setCurrentItem then notifies the registered
 * listeners.
 */
package com.fentenix.fastpay.ui.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 当前项居中, 上下各显示几项; 点一项即选中它
 */
public class WheelView extends LinearLayout implements View.OnClickListener {
	private ArrayWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		refresh();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		refresh();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		refresh();
	}

	public void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		refresh();
		if (old != index) {
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentItem((Integer) v.getTag());
	}

	private void refresh() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		// Spans visibleItems / 2 rows on each side, so 5 gives rows current-2 to current+2, and an
		// even 4 also gives five rows.
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			// With cyclic on, negative or too-large indexes wrap: count 10 and i = -2 give (-2 %
			// 10 + 10) % 10 = 8.
			int index = cyclic ? (i % count + count) % count : i;
			TextView row = new TextView(getContext());
			row.setGravity(Gravity.CENTER);
			row.setPadding(0, 8, 0, 8);
			row.setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
			// Out-of-range rows in non-cyclic mode stay blank and unclickable but are still added,
			// which keeps the current item centred.
			if (index >= 0 && index < count) {
				row.setText(adapter.getItem(index));
				row.setTag(index);
				row.setOnClickListener(this);
			}
			addView(row);
		}
	}
}
