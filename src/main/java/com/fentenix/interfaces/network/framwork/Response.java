/*
 * Base for command replies: decodeJson has Gson fill the given subclass from the reply JSON and
 * keeps it only when its getCmdID matches the reply's CmdID, then attaches an ABSHeader.
 */
package com.fentenix.interfaces.network.framwork;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 服务器应答: {"CmdID":命令, "RetCode":返回码, "ErrMsg":错误信息, 其余为各命令的内容}
 */
public abstract class Response {
	/**
	 * Transient, so Gson leaves it unset; only decodeJson fills it.
	 */
	protected transient ABSHeader mHeader;

	/** 本应答对应的命令 */
	protected abstract String getCmdID();

	public ABSHeader getmHeader() {
		return mHeader;
	}

	/**
	 * 解析应答; 不是该命令的应答时返回null
	 */
	public static Object decodeJson(Class<?> cls, JSONObject json) {
		try {
			Response response = (Response) new Gson().fromJson(json.toString(), cls);
			if (response == null || !response.getCmdID().equals(json.optString("CmdID"))) {
				return null;
			}
			response.mHeader = new ABSHeader();
			response.mHeader.RetCode = json.optInt(ABSHeader.Ret_Code);
			response.mHeader.ErrMsg = json.optString("ErrMsg");
			return response;
		} catch (Exception e) {
			return null;
		}
	}
}
