/*
 * Stand-in for the app's servers, which are not in the tree and can't be had: one small HTTP
 * server on this machine, each of the app's servers at a path of its own. start() sets the
 * setting "egame.server" (a system property: the address the app reaches its servers at).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {
	/** The setting that holds the servers' address. */
	public static final String SETTING = "egame.server";

	private static HttpServer server;

	/** Starts the server on a free port of this machine, once, and points the setting at it. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/feedback", new FeedbackServer());
			server.createContext("/stat", new StatServer());
			server.createContext("/pay", new PayServer());
			server.createContext("/galtaria", new GaltariaServer());
			server.createContext("/sms", new SmsServer());
			PayServer.register("order", new CardPayServer());
			FastPayServer.register();
			PayServer.register("query", new ChargeServer());
			server.createContext("/openid", new AccountServer());
			AccountServer.registerCommands();
			server.start();
			System.setProperty(SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
		}
		return System.getProperty(SETTING);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static byte[] read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void answer(HttpExchange exchange, String json) throws IOException {
		answer(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}
}
