/*
 * Stand-in for the servers of the wallet bridge (com.galtaria), which can't be had: the wallet
 * plug-in's update server (its answer names the newest plug-in release, read from galtaria.json
 * beside this file), that release's download (a stand-in file, not an installable APK: it names the
 * package and version it stands for, which the console's package installer installs), and the H5
 * cashier page, which takes no payment: every order stays unpaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class GaltariaServer implements HttpHandler {
	private static final String DATA = "stubs/stubserver/galtaria.json";

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/galtaria";
		@SuppressWarnings("unchecked")
		Map<String, String> release = new Gson().fromJson(
				new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8), Map.class);
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		if (path.equals("/galtaria/MEPF_INF2/httppost/")) {
			Map<String, String> request = form(new String(StandInServer.read(exchange), StandardCharsets.UTF_8));
			Map<String, String> answer = new LinkedHashMap<String, String>();
			if (!"clientupdateAndApplist".equals(request.get("method"))) {
				answer.put("ERRORCODE", "000001");
			} else {
				answer.put("ERRORCODE", "000000");
				answer.putAll(release);
				answer.put("URL", address + "/bestpayplugin.apk");
			}
			StandInServer.answer(exchange, new Gson().toJson(answer));
		} else if (path.equals("/galtaria/bestpayplugin.apk")) {
			page(exchange, 200, "application/vnd.android.package-archive",
					"# stand-in for the wallet plug-in's APK\npackage=com.chinatelecom.bestpayplugin\nversion="
							+ release.get("VERSION"));
		} else if (path.equals("/galtaria/h5pay") && query.containsKey("encryStr") && query.containsKey("encryKey")) {
			page(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>H5 cashier (stand-in)</h1>"
					+ "<p>No payment is taken here: the order stays unpaid.</p>"
					+ "<a href=\"/galtaria/h5pay/return?result=unpaid\">Back to the merchant</a></body></html>");
		} else if (path.equals("/galtaria/h5pay/return")) {
			page(exchange, 200, "text/plain; charset=utf-8", "result: " + query.get("result"));
		} else {
			page(exchange, 404, "text/plain; charset=utf-8", "not found");
		}
	}

	private static void page(HttpExchange exchange, int status, String type, String text) throws IOException {
		StandInServer.answer(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	/** The fields of a query string or a URL-encoded form. */
	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				fields.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
