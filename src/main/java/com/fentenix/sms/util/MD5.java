/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lowercase hex characters. Masking
 * with 0xff keeps negative bytes at two digits; for example, byte -1 becomes "ff".
 */
package com.fentenix.sms.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 报文摘要: UTF-8文本的MD5, 小写十六进制
 */
public class MD5 {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
