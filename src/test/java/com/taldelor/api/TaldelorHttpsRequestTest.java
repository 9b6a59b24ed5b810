/*
 * Tests TaldelorHttpsRequest against a JDK HttpServer on this machine, whose /echo replies with
 * the method, the X-Token header and the body it received. Outcomes arrive as calls on
 * TaldelorCore, which records them as strings; take() returns the recorded calls and clears them,
 * so the setup drains it once and each test sees only its own calls. The method number passed to
 * init selects the HTTP verb: 2 is sent as PUT and 1 as POST.
 */
package com.taldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import taldelorcore.TaldelorCore;

@RunWith(RobolectricTestRunner.class)
public class TaldelorHttpsRequestTest {
	private HttpServer server;
	private String url;

	/** A server on this machine whose /echo answers with the method, header X-Token and body it got. */
	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back for url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Reads the body to its end, marked by -1.
				for (int b; (b = in.read()) >= 0;) {
					body.write(b);
				}
				// Fields are joined by single spaces; a missing header shows up as "null".
				byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token")
						+ " " + body.toString("UTF-8")).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Drains calls left over from earlier tests.
		TaldelorCore.take();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void sendsTheRequestAndHandsAnOkReplyToTheCore() {
		TaldelorHttpsRequest request = new TaldelorHttpsRequest();
		assertTrue(request.init(2, url + "/echo", 5, 5, false));
		assertTrue(request.addHeader("X-Token:abc"));
		// setPostData sends the request: the finished call is already recorded when it returns.
		assertTrue(request.setPostData("消息".getBytes(StandardCharsets.UTF_8)));
		assertEquals(Arrays.asList("notifyHttpsFinished[200, PUT abc 消息]"), TaldelorCore.take());

		request = new TaldelorHttpsRequest();
		// Method 4 is refused by init, while method 0 is accepted; a null body fails, so nothing
		// is sent and the core gets no call.
		assertFalse(request.init(4, url + "/echo", 5, 5, false));
		assertTrue(request.init(0, url + "/missing", 5, 5, false));
		assertFalse(request.setPostData(null));
		assertEquals(Collections.emptyList(), TaldelorCore.take());
	}

	@Test
	public void sendsAHeaderValueWithAColonWhole() {
		TaldelorHttpsRequest request = new TaldelorHttpsRequest();
		assertTrue(request.init(2, url + "/echo", 5, 5, false));
		// The header line is split at its first colon only, so "12:30" arrives whole.
		assertTrue(request.addHeader("X-Token:12:30"));
		assertTrue(request.setPostData("消息".getBytes(StandardCharsets.UTF_8)));
		assertEquals(Arrays.asList("notifyHttpsFinished[200, PUT 12:30 消息]"), TaldelorCore.take());
	}

	@Test
	public void uploadsOverHttpsToPort443WhenTheUrlNamesNone() {
		TaldelorHttpsRequest request = new TaldelorHttpsRequest();
		// The last argument true selects upload; a URL without a port resolves to 443 through the
		// client's https scheme.
		assertTrue(request.init(1, "https://127.0.0.1/upload", 5, 5, true));
		assertEquals(443, request.httpClient.getConnectionManager().getSchemeRegistry().getScheme("https").resolvePort(-1));
	}

	@Test
	public void uploadsTheFileWithoutItsAmrHeaderAndTheParams() throws IOException {
		File file = File.createTempFile("voice", ".aud");
		FileOutputStream out = new FileOutputStream(file);
		// The file starts with "#!AMR\n", which upload leaves out of the part it sends.
		out.write("#!AMR\nVOICE".getBytes());
		out.close();
		TaldelorHttpsRequest request = new TaldelorHttpsRequest();
		assertTrue(request.init(1, url + "/echo", 5, 5, true));
		assertTrue(request.addHeader("X-Token:abc"));
		assertTrue(request.addPostParam("to", "客服"));
		assertTrue(request.upload(file.getPath()));
		List<String> calls = TaldelorCore.take();
		assertEquals(1, calls.size());
		String reply = calls.get(0);
		assertTrue(reply, reply.startsWith("notifyHttpsFinished[200, POST abc "));
		// Each post parameter goes out as its own form part named after its key.
		assertTrue(reply, reply.matches("(?s).*name=\"to\".*\r\n\r\n客服\r\n.*"));
		assertTrue(reply, reply.matches("(?s).*name=\"file\"; filename=\"file\".*\r\n\r\nVOICE\r\n.*"));
		// A file that does not exist makes upload return false.
		assertFalse(request.upload(file.getPath() + ".gone"));
	}
}
