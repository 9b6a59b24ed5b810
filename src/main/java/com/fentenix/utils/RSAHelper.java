/*
 * Encrypts UTF-8 text with an RSA public key using PKCS#1 v1.5 padding in one doFinal call, so the
 * plaintext must fit in one block of at most the key's byte length minus 11.
 */
package com.fentenix.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密(公钥为Base64的X.509格式, 结果为Base64)
 */
public class RSAHelper {
	public static String encryptByPublicKey(String plain, String publicKey) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
