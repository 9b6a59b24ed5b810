/*
 * Read-only row showing a FieldValue's value and message separated by two spaces; a null part
 * prints as null.
 */
package com.fentenix.fastpay.view;

import android.content.Context;
import android.widget.TextView;

import com.fentenix.fastpay.model.FieldValue;

/**
 * 一项只显示的内容
 */
public class ShowView extends TextView {
	public ShowView(Context context, FieldValue field) {
		super(context);
		setPadding(16, 8, 16, 8);
		setText(field.getValue() + "  " + field.getMessage());
	}
}
