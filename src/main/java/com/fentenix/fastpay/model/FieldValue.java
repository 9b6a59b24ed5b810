package com.fentenix.fastpay.model;

/**
 * 
 * 字段值对象,用于单个输入项的输入内容及状态参数的封装.
 * 
 */
public final class FieldValue {

	/** 该值是否确认过 */
	private boolean confirmed = false;
	/** 提示消息 */
	private String message = "";
	/** 该值的实际内容 */
	private String value;

	/**
	 * Confirmation is one-way. The message starts as "", while the value starts as null until set.
	 */
	public final void markConfirmed() {
		this.confirmed = true;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

}
