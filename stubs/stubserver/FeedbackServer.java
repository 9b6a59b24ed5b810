/*
 * Stand-in for the China Mobile udata SDK's feedback server, which can't be had: at /feedback it
 * takes each feedback form that MobileAgent posts, keeps its fields in order of arrival and prints them.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer implements HttpHandler {
	private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	/** The feedback received so far, each as its form's fields. */
	public static synchronized List<Map<String, String>> received() {
		return new ArrayList<Map<String, String>>(received);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : new String(StandInServer.read(exchange), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		synchronized (FeedbackServer.class) {
			received.add(form);
		}
		System.out.println("> feedback server received: " + form);
		StandInServer.answer(exchange, 200, "text/plain", new byte[0]);
	}
}
