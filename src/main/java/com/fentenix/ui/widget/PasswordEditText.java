/*
 * A text field limited to six characters, entered as a masked numeric password, set up in the
 * constructor that layout inflation calls.
 */
package com.fentenix.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字支付密码输入框
 */
public class PasswordEditText extends EditText {
	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}
}
