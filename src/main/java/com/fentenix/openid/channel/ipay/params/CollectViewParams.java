/*
 * Mutable label and hint for a CollectView; reset sets both to empty strings, and build returns
 * the same instance.
 */
package com.fentenix.openid.channel.ipay.params;

/**
 * 输入行的参数: 标签与提示
 */
public class CollectViewParams {
	String label;
	String hint;

	public void reset() {
		label = "";
		hint = "";
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getLabel() {
		return label;
	}

	public String getHint() {
		return hint;
	}

	public CollectViewParams build() {
		return this;
	}
}
