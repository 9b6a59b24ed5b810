/*
 * ArrayAdapter that shows each item as text in one row layout, reusing recycled rows by keeping
 * each row's TextView in its tag.
 */
package com.fentenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.ui.resource.ResourceLookup;

import java.util.List;

public class TextItemAdapter extends ArrayAdapter {
	private static final String TAG = TextItemAdapter.class.getSimpleName();
	/**
	 * Holds the TextView of the row most recently bound; it is reset on every getView call, so it
	 * is valid only within that call.
	 */
	private TextView textView;
	private Context context;

	public TextItemAdapter(Context context, List items) {
		super(context, 0, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(
					ResourceLookup.getLayout(context, "ipay_ui_text_item"), parent,
					false);
			textView = (TextView) layout.findViewById(ResourceLookup.getId(context,
					"textView_item"));
			layout.setTag(textView);
			view = layout;
		} else {
			view = convertView;
			textView = (TextView) view.getTag();

		}
		// Each item is cast to CharSequence, so the list must hold CharSequence values such as
		// String, or getView throws ClassCastException.
		textView.setText((CharSequence) this.getItem(position));
		return view;
	}
}
