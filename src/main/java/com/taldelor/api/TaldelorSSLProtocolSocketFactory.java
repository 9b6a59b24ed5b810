/*
 * Supplies TLS sockets to Apache HttpClient as a LayeredSocketFactory. One SSLContext is built on
 * first use and reused; connectSocket binds, sets timeouts and connects a plain socket, and the
 * four-argument createSocket layers TLS over an existing connection.
 */
package com.taldelor.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * TLS sockets for uploads over https; they trust any certificate.
 */
public class TaldelorSSLProtocolSocketFactory implements LayeredSocketFactory {
	private SSLContext sslContext;

	/**
	 * A failure to initialise is reported as an IOException carrying the original exception's
	 * text, which fits the socket methods' signatures.
	 */
	private SSLContext getContext() throws IOException {
		if (sslContext == null) {
			try {
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType) {
					}

					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
		}
		return sslContext;
	}

	public Socket createSocket() throws IOException {
		return getContext().getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException {
		Socket socket = sock != null ? sock : createSocket();
		// Binds only when a local address or port is requested, and a negative port becomes 0 so
		// the system picks one: (null, -1) skips binding, while (null, 8000) binds port 8000 on
		// any address.
		if (localAddress != null || localPort > 0) {
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		// Both timeouts come from params, with the read timeout set before connecting; a value of
		// 0 means no limit.
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		return socket;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	public boolean isSecure(Socket sock) {
		return true;
	}
}
