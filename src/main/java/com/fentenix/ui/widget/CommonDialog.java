/*
 * Builds and shows a titleless dialog from one layout looked up by name. The Builder collects a
 * title, a message, custom content, a single-choice list and up to three buttons, and create()
 * copies them into the layout's views, hiding the title, message and buttons that were not set.
 * show() creates and displays the dialog and keeps it, so setPositiveButton_bg only works after
 * show(). A button click goes to the listener given for that slot, or dismisses the dialog when no
 * listener was given.
 */
package com.fentenix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.ui.resource.ResourceLookup;

/**
 * SDK通用对话框
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private boolean messageCenter;
		private boolean cancelable = true;
		private View contentView;
		private String[] items;
		private int checkedItem;
		private AdapterView.OnItemClickListener itemListener;
		/**
		 * Both arrays are indexed by slot: 0 is positive, 1 is neutral and 2 is negative, matching
		 * the order of names and which in create().
		 */
		private final String[] buttonTexts = new String[3];
		private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
		/**
		 * Set only by show(), and null until then.
		 */
		private CommonDialog shown;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageCenter(boolean center) {
			messageCenter = center;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setContentView(View view) {
			contentView = view;
			return this;
		}

		public Builder setSingleChoiceItems(String[] items, int checkedItem, AdapterView.OnItemClickListener listener) {
			this.items = items;
			this.checkedItem = checkedItem;
			itemListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(0, text, listener);
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(1, text, listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(2, text, listener);
		}

		private Builder setButton(int index, String text, DialogInterface.OnClickListener listener) {
			buttonTexts[index] = text;
			buttonListeners[index] = listener;
			return this;
		}

		private CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context);
			// This has to come before setContentView, because Android requires window features to
			// be requested before content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(ResourceLookup.getLayout(context, "ipay_ui_common_dialog"));
			dialog.setCancelable(cancelable);
			TextView titleView = (TextView) dialog.findViewById(ResourceLookup.getId(context, "common_dialog_title"));
			titleView.setText(title);
			// Only a null title hides the view; an empty string still leaves it shown.
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			TextView messageView = (TextView) dialog.findViewById(ResourceLookup.getId(context,
					"common_dialog_message"));
			messageView.setText(message);
			messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
			// False leaves the layout's own gravity unchanged.
			if (messageCenter) {
				messageView.setGravity(Gravity.CENTER);
			}
			if (contentView != null) {
				((FrameLayout) dialog.findViewById(ResourceLookup.getId(context, "common_dialog_content")))
						.addView(contentView);
			}
			ListView listView = (ListView) dialog.findViewById(ResourceLookup.getId(context, "common_dialog_list"));
			// Without items the list keeps the visibility the layout gives it. With items,
			// checkedItem is marked before any click, so items {"A","B"} with checkedItem 1 opens
			// with B selected.
			if (items != null) {
				listView.setVisibility(View.VISIBLE);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
						items));
				listView.setItemChecked(checkedItem, true);
				listView.setOnItemClickListener(itemListener);
			}
			String[] names = { "common_dialog_positive", "common_dialog_neutral", "common_dialog_negative" };
			final int[] which = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
					DialogInterface.BUTTON_NEGATIVE };
			// Worked case: calling only setPositiveButton("OK", null) leaves slot 0 visible with
			// the label OK, hides the neutral and negative buttons, and a click on OK dismisses
			// the dialog.
			for (int i = 0; i < 3; i++) {
				Button button = (Button) dialog.findViewById(ResourceLookup.getId(context, names[i]));
				if (buttonTexts[i] == null) {
					button.setVisibility(View.GONE);
					continue;
				}
				button.setText(buttonTexts[i]);
				// Copied into final locals so the anonymous listener can capture them; the
				// listener receives the dialog and the DialogInterface constant for its slot, for
				// example BUTTON_NEUTRAL for slot 1.
				final DialogInterface.OnClickListener listener = buttonListeners[i];
				final int buttonWhich = which[i];
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A supplied listener replaces the default dismiss, so it must close the
						// dialog itself if the dialog should close.
						if (listener != null) {
							listener.onClick(dialog, buttonWhich);
						} else {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		public CommonDialog show() {
			CommonDialog dialog = create();
			// Replaced on every show(), so setPositiveButton_bg acts on the latest dialog shown by
			// this Builder.
			shown = dialog;
			dialog.show();
			return dialog;
		}

		/** 已显示的对话框的确定按钮换用此背景 */
		public void setPositiveButton_bg(Context context, String drawableName) {
			// Throws NullPointerException if called before show(), because shown is still null.
			shown.findViewById(ResourceLookup.getId(context, "common_dialog_positive"))
					.setBackgroundResource(ResourceLookup.getDrawable(context, drawableName));
		}

		/**
		 * Each call builds and shows a new dialog, exactly as show() does.
		 */
		public CommonDialog showSingleDialog() {
			return show();
		}
	}
}
