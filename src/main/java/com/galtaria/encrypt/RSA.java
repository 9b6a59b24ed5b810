/*
 * Encrypts text in the given charset with an RSA public key decoded from Base64 X.509, using
 * PKCS#1 v1.5 padding in a single block, so the encoded bytes must be no longer than the key's
 * byte length minus 11.
 */
package com.galtaria.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

	/** 用Base64编码的X.509公钥加密，结果Base64编码 */
	public static String encrypt(String content, String publicKey, String charset) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(content.getBytes(charset)), Base64.NO_WRAP);
	}
}
