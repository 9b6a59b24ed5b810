/*
 * Stand-in for the payment SDK's statistics server, which can't be had: at /stat it takes each
 * report that StatReporter sends, keeps it, and answers with the device's tag id (Acid).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StatServer implements HttpHandler {
	private static final List<JSONObject> received = new ArrayList<JSONObject>();

	/** The reports received so far. */
	public static synchronized List<JSONObject> received() {
		return new ArrayList<JSONObject>(received);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String acid;
		try {
			JSONObject report = new JSONObject(new String(StandInServer.read(exchange), StandardCharsets.UTF_8));
			synchronized (StatServer.class) {
				received.add(report);
				acid = "A" + (10000 + received.size());
			}
		} catch (Exception e) {
			StandInServer.answer(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		System.out.println("> statistics server received a report; tag " + acid);
		StandInServer.answer(exchange, "{\"Acid\":\"" + acid + "\"}");
	}
}
