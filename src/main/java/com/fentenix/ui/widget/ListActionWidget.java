/*
 * Shows a list in a drop-down popup anchored to a view. initData fills the list through
 * TextItemAdapter and sets the click listener, show places the popup below the anchor with a
 * vertical offset, and dismiss closes it.
 */
package com.fentenix.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentenix.ui.adapter.TextItemAdapter;

import java.util.List;

/**
 * 弹出的操作菜单
 */
public class ListActionWidget {
	private final Activity activity;
	private final PopupWindow popupWindow;
	private final ListView listView;

	public ListActionWidget(Activity activity) {
		this.activity = activity;
		listView = new ListView(activity);
		// The popup sizes itself to the list, and the final true makes it focusable so it takes
		// input focus while open.
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void initData(List items, AdapterView.OnItemClickListener listener) {
		listView.setAdapter(new TextItemAdapter(activity, items));
		listView.setOnItemClickListener(listener);
	}

	public void show(View anchor, int yOffset) {
		popupWindow.showAsDropDown(anchor, 0, yOffset);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
