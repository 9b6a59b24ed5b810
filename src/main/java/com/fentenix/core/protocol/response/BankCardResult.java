/*
 * Gson fills this answer of one payment step by field name, so the field names must match the
 * answer's keys: action, RetCode, ErrMsg, FieldNames, RequestFields and Fields. Keys the answer
 * leaves out stay null, or 0 for RetCode.
 */
package com.fentenix.core.protocol.response;

import com.fentenix.core.protocol.request.RequestField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一键支付一步的应答: 下一步(action), 要收集的项, 已知的项(只显示), 其他数据, 返回码与错误信息
 */
public class BankCardResult implements Serializable {
	public static class Status implements Serializable {
		public int code;
		public String message;
	}

	/** 下一步: cardno, cardinfo, verifycode, exit; 空为无 */
	public String action;
	/**
	 * 0 means success to PayManager; an answer without RetCode also reads as 0.
	 */
	int RetCode;
	String ErrMsg;
	ArrayList<String> FieldNames;
	RequestField[] RequestFields;
	RequestField[] Fields;

	/**
	 * Builds a new Status on each call with copies of RetCode and ErrMsg, so changing the returned
	 * Status does not change this result.
	 */
	public Status getError() {
		Status status = new Status();
		status.code = RetCode;
		status.message = ErrMsg;
		return status;
	}

	public ArrayList<String> getFieldNames() {
		return FieldNames;
	}

	public RequestField[] getRequestFields() {
		return RequestFields;
	}

	public RequestField[] getFields() {
		return Fields;
	}
}
