/*
 * Generates random alphanumeric keys with SecureRandom and encrypts UTF-8 text with AES in ECB
 * mode with PKCS5 padding, returning Base64 without line breaks.
 */
package com.galtaria.encrypt;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/** 随机的字母数字串，用作AES密钥 */
	public static String getStringRandom(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** AES加密（密钥32位即AES-256），结果Base64编码 */
	public static String AES_Encode(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key bytes come straight from the UTF-8 string, so 16, 24 or 32 ASCII characters give
		// AES-128, AES-192 or AES-256, and init rejects other lengths.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
