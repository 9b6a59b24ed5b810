package com.fentenix.fastpay.model;

/**
 * 
 * 输入项对象
 * 
 */
public final class InputField {

	/** 输入域置否 */
	private boolean visible = false;
	/** 该输入域的字段名称 */
	private String fieldName;
	/** 输入域的标题 */
	private String title;
	/** 输入域的提示 */
	private String hint = "";
	/** 背景提示的置否 */
	private boolean tipVisible = false;
	/** 背景提示的文本 */
	private String tipValue = "";

	/** 是否配置齐备 */
	private boolean configured = false;

	/**
	 * The configured flag can only be set, never cleared.
	 */
	public final void markConfigured() {
		this.configured = true;
	}

	/**
	 * @param fieldName
	 *            the fieldName to set
	 */
	public final void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @param tipVisible
	 *            the tipVisible to set
	 */
	public final void setTipVisible(boolean tipVisible) {
		this.tipVisible = tipVisible;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the visible
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Visibility only goes from false to true. There is no setter to hide a field again.
	 */
	public final void show() {
		this.visible = true;
	}

	/**
	 * @param hint
	 *            the hint to set
	 */
	public final void setHint(String hint) {
		// Hint and tip value start as "", so their getters return non-null unless null is passed
		// in. Title and field name start as null.
		this.hint = hint;
	}

	/**
	 * @param tipValue
	 *            the tipValue to set
	 */
	public final void setTipValue(String tipValue) {
		this.tipValue = tipValue;
	}

	/**
	 * @return the fieldName
	 */
	public final String getFieldName() {
		return fieldName;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the hint
	 */
	public final String getHint() {
		return hint;
	}

	/**
	 * @return the tipVisible
	 */
	public final boolean isTipVisible() {
		return tipVisible;
	}

	/**
	 * @return the tipValue
	 */
	public final String getTipValue() {
		return tipValue;
	}

}
