/*
 * Returns a new default Apache HttpClient on each call, and through getSocketFactory an
 * SSLSocketFactory subclass built with a null trust store.
 */
package com.galtaria.util;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class Net {

	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}

	/** https连接的工厂，使用系统默认的信任证书 */
	public static class SSLSocketFactoryEx extends SSLSocketFactory {

		public SSLSocketFactoryEx(KeyStore truststore) throws Exception {
			super(truststore);
		}

		public static SSLSocketFactory getSocketFactory() {
			try {
				return new SSLSocketFactoryEx(null);
			} catch (Exception e) {
				// Checked construction errors are rethrown unchecked, so callers need no try
				// block.
				throw new IllegalStateException(e);
			}
		}
	}
}
