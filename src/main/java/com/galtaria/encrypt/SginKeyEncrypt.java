/*
 * Hybrid-encrypts request parameters. Each call makes a fresh 32-character random key and encrypts
 * the payload with AES256 under it. That key is then encrypted with RSA.encrypt using the fixed
 * key string EXPONENTMODUL. encrypt appends both results, URL-encoded, to a URL as query
 * parameters. encryptMap first serializes a map to JSON and returns both results as a JSON object.
 */
package com.galtaria.encrypt;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SginKeyEncrypt {

	private static final String EXPONENTMODUL = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCx2zk90WzGIzGjl7opxIFdoinxyp+pjvN1wC0OTrGk6o/c0RyrmQstu690IJPXu/6urLmB7/T2Iy/UUvSkqwzL7oX6D7llTjyR4MQjwvPVy7JZR2WYu1dvPgQn++/DVBuFDtfYW6pRlIi27iPxXyQ3ozAfHo5biR5nNelhu0lnVQIDAQAB";
	
	public static String encrypt(String url, String paramStr) throws Exception {
    	//RSA加密
    	String aesKey =AES256.getStringRandom(32);
    	String signCode = AES256.AES_Encode(paramStr, aesKey);
    	String encryptStr = RSA.encrypt(aesKey, EXPONENTMODUL, "UTF-8");
    	// encryStr carries the AES ciphertext and encryKey the RSA-encrypted AES key; URL-encoding
    	// keeps characters such as + and / intact in the query.
    	return url + "?encryStr=" + URLEncoder.encode(signCode, "UTF-8") + "&encryKey=" + URLEncoder.encode(encryptStr, "UTF-8") + "&sdkVersion=3.0&platform=android_3.0";
	}
	
	public static String encryptMap(Map<String, String> paramMap) throws Exception {
		//RSA加密
    	String aesKey =AES256.getStringRandom(32);
    	Gson gson = new Gson();
    	String encrypt = gson.toJson(paramMap, Map.class);
    	String signCode = AES256.AES_Encode(encrypt, aesKey);
    	String encryptStr = RSA.encrypt(aesKey, EXPONENTMODUL, "UTF-8");
    	Map<String, String> encryptMap = new HashMap<String, String>();
    	encryptMap.put("encryStr", signCode);
    	encryptMap.put("encryKey", encryptStr);
    	return gson.toJson(encryptMap);
	}
}
