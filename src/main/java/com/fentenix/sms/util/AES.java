/*
 * Encrypts and decrypts messages with AES in ECB mode with PKCS5 padding, using a key built from a
 * fixed string, and carries ciphertext as Base64. encode writes Base64 without line breaks and
 * throws IllegalStateException on any failure. decode accepts Base64 with or without line breaks
 * and returns null on a bad encoding, a wrong length or a padding error.
 */
package com.fentenix.sms.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与短信支付服务器之间的报文加密: AES(ECB, PKCS5), 密钥双方共有, 密文以Base64传送
 */
public class AES {
	private static final String TAG = AES.class.getSimpleName();
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final SecretKeySpec KEY = new SecretKeySpec("sms-pay-A_A_1.40".getBytes(UTF8), "AES");

	public static String encode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解密失败时返回null */
	public static String decode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
		} catch (Exception e) {
			Log.w(TAG, "decode: " + e);
			return null;
		}
	}
}
