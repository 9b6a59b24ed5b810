/*
 * Encrypts a payment password with AES in ECB mode and PKCS5 padding under the class's fixed key,
 * and returns the result as Base64 text without line breaks.
 */
package com.fentenix.interfaces.Cryptor;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 支付密码加密: AES, 结果Base64
 */
public class AesKeyCryptor {
	private static final byte[] KEY = "fentenix-paypwd!".getBytes();

	public static String encodePwd(String pwd) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(pwd.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
