/*
 * Checks the shape of SginKeyEncrypt's output. encrypt keeps the URL's path and adds encryStr,
 * encryKey and platform as query parameters, while encryptMap returns JSON carrying the same
 * encrypted fields. Two encryptions of the same map differ.
 */
package com.galtaria.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SginKeyEncryptTest {

	@Test
	public void theParametersGoUnderARandomAesKeyThatTheRsaKeyWraps() throws Exception {
		// Parsed as a Uri so that each query parameter can be read back.
		Uri uri = Uri.parse(SginKeyEncrypt.encrypt("http://host/pay", "ORDERSEQ=1"));
		assertEquals("/pay", uri.getPath());
		// one AES block for the 10 bytes, one RSA-1024 block for the key
		assertEquals(16, Base64.decode(uri.getQueryParameter("encryStr"), Base64.DEFAULT).length);
		assertEquals(128, Base64.decode(uri.getQueryParameter("encryKey"), Base64.DEFAULT).length);
		assertEquals("android_3.0", uri.getQueryParameter("platform"));

		String map = SginKeyEncrypt.encryptMap(Collections.singletonMap("ORDERSEQ", "1"));
		JSONObject first = new JSONObject(map);
		JSONObject second = new JSONObject(SginKeyEncrypt.encryptMap(Collections.singletonMap("ORDERSEQ", "1")));
		assertEquals(128, Base64.decode(first.getString("encryKey"), Base64.DEFAULT).length);
		// The same map gives a different encryStr on each call, because each call draws its own
		// AES key.
		assertNotEquals(first.getString("encryStr"), second.getString("encryStr"));
	}
}
