/*
 * Input row that inflates its layout into itself, sets the label and hint from CollectViewParams
 * and attaches the caller's TextWatcher to the input. Its own click handler is registered only on
 * the clear icon, so any click it receives empties the input, which also triggers the watcher. The
 * getters expose the input, the clear icon and the verify button to the owning view, and the
 * verify button gets no listener here.
 */
package com.fentenix.openid.channel.ipay.view;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.ipay.params.CollectViewParams;
import com.fentenix.ui.resource.ResourceLookup;

/**
 * 输入行(布局ipay_openid_collect_view): 标签, 输入框, 清除图标, 获取验证码按钮(默认隐藏)
 */
public class CollectView extends LinearLayout implements View.OnClickListener {
	private final EditText input;
	private final ImageView clear;
	private final Button verify;

	public CollectView(Activity activity, CollectViewParams params, TextWatcher watcher) {
		super(activity);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(activity).inflate(ResourceLookup.getLayout(activity, "ipay_openid_collect_view"), this);
		((TextView) findViewById(ResourceLookup.getId(activity, "tv_collect_label"))).setText(params.getLabel());
		input = (EditText) findViewById(ResourceLookup.getId(activity, "et_collect_input"));
		input.setHint(params.getHint());
		// Attached before any text is set, so the watcher sees every later edit, including the
		// empty text set by the clear icon.
		input.addTextChangedListener(watcher);
		clear = (ImageView) findViewById(ResourceLookup.getId(activity, "iv_collect_clear"));
		clear.setOnClickListener(this);
		verify = (Button) findViewById(ResourceLookup.getId(activity, "btn_collect_verify"));
	}

	@Override
	public void onClick(View v) {
		input.setText("");
	}

	public EditText getEditTextInput() {
		return input;
	}

	public ImageView getImageViewClear() {
		return clear;
	}

	public Button getVerifyButton() {
		return verify;
	}
}
