/*
 * Holds the return code and error message that Response.decodeJson copies out of each decoded
 * reply.
 */
package com.fentenix.interfaces.network.framwork;

/**
 * 服务器应答头: 返回码与错误信息
 */
public class ABSHeader {
	public static String Version = "1.0";
	public static String Version_SDK = "1.0.0";
	/** 应答中返回码的字段名 */
	public static String Ret_Code = "RetCode";

	public int RetCode;
	public String ErrMsg;
}
