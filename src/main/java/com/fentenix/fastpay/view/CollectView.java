/*
 * Builds one form row from an InputField: it inflates the shared input layout into itself, fills
 * the title, hint and tip from the field, and hands text changes to the caller's TextWatcher. The
 * right-hand icon starts hidden and clears the input whenever it is tapped; changeImageState only
 * swaps its picture and records the state that getImageState returns.
 */
package com.fentenix.fastpay.view;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.fastpay.model.InputField;
import com.fentenix.ui.resource.ResourceLookup;

/**
 * 一项输入: 标题, 输入框, 右侧图标(0 提示图标, 1 清除图标; 默认点击清空输入), 提示
 */
public class CollectView extends LinearLayout {
	private final InputField field;
	private final EditText input;
	private final ImageView clear;
	private int imageState;

	public CollectView(Context context, InputField field, TextWatcher watcher) {
		super(context);
		this.field = field;
		setOrientation(VERTICAL);
		inflate(context, ResourceLookup.getLayout(context, "fentenix_oneclick_input_item"), this);
		((TextView) findViewById(ResourceLookup.getId(context, "tv_master_title"))).setText(field.getTitle());
		// The input is found under the layout's own id before it is renamed below, so later
		// lookups by that layout id no longer find it.
		input = (EditText) findViewById(ResourceLookup.getId(context, "cardNumberEditText"));
		// 每项的输入框有自己的id(项名)
		input.setId(ResourceLookup.getId(context, field.getFieldName()));
		input.setHint(field.getHint());
		input.addTextChangedListener(watcher);
		clear = (ImageView) findViewById(ResourceLookup.getId(context, "clear"));
		clear.setVisibility(INVISIBLE);
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText("");
			}
		});
		TextView tip = (TextView) findViewById(ResourceLookup.getId(context, "tv_tip_value"));
		tip.setHint(field.getTipValue());
		tip.setVisibility(field.isTipVisible() ? VISIBLE : GONE);
	}

	public EditText getEditTextInput() {
		return input;
	}

	public ImageView getImageViewClear() {
		return clear;
	}

	public InputField getCollectEntity() {
		return field;
	}

	public int getImageState() {
		return imageState;
	}

	public void changeImageState(int state) {
		imageState = state;
		// State 1 shows the close picture; any other value shows the doubt picture.
		clear.setImageResource(ResourceLookup.getDrawable(getContext(),
				state == 1 ? "dialog_close" : "fentenix_oneclick_doubt_bg"));
	}
}
