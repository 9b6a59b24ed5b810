/*
 * Stand-in for the payment SDK's pay server, which can't be had: at /pay it answers the SDK's
 * commands (JSON {"CmdID":..}) from the data in stubs/stubserver/pay.json: the cashier of an order,
 * order creation and the result query. It is a billing stand-in: orders are answered unpaid unless
 * a test's own call to setPaid(true) says otherwise.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayServer implements HttpHandler {
	/** One command of the pay server; the answer gets CmdID, and RetCode 0 unless it sets one. */
	public interface Command {
		JSONObject answer(JSONObject request) throws Exception;
	}

	static final String DATA = "stubs/stubserver/pay.json";
	private static final Map<String, Command> commands = new HashMap<String, Command>();
	private static boolean paid = false;
	private static JSONObject data;
	private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private static final List<JSONObject> received = new ArrayList<JSONObject>();

	/**
	 * For tests only: answer orders as paid (true) or unpaid (false, the default; the balances paid
	 * or charged meanwhile go back to the data file's).
	 */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
		if (!isPaid) {
			data = null;
		}
	}

	static synchronized boolean isPaid() {
		return paid;
	}

	/** Adds a command that another part of the stand-in answers. */
	public static synchronized void register(String cmd, Command command) {
		commands.put(cmd, command);
	}

	/** The requests received so far. */
	public static synchronized List<JSONObject> received() {
		return new ArrayList<JSONObject>(received);
	}

	/** The data of this stand-in, read from its file once. */
	static synchronized JSONObject data() throws IOException {
		if (data == null) {
			try {
				data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
		}
		return data;
	}

	static JSONObject user() throws Exception {
		JSONObject users = data().getJSONObject("users");
		return users.getJSONObject(data().getString("currentUser"));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestMethod().equals("GET")) {
			// the pages the configuration points at (help, promotion)
			StandInServer.answer(exchange, 200, "text/html; charset=utf-8",
					("<html><body>" + exchange.getRequestURI().getPath() + "</body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			JSONObject request = new JSONObject(new String(StandInServer.read(exchange), StandardCharsets.UTF_8));
			JSONObject answer;
			synchronized (PayServer.class) {
				received.add(request);
				answer = answer(request);
			}
			answer.put("CmdID", request.getString("CmdID"));
			if (!answer.has("RetCode")) {
				answer.put("RetCode", 0);
			}
			StandInServer.answer(exchange, answer.toString());
		} catch (Exception e) {
			StandInServer.answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("RetCode", code).put("ErrMsg", msg);
	}

	private JSONObject answer(JSONObject request) throws Exception {
		String cmd = request.getString("CmdID");
		if (commands.containsKey(cmd)) {
			return commands.get(cmd).answer(request);
		} else if (cmd.equals("cashier")) {
			return cashier(request);
		} else if (cmd.equals("order")) {
			return order(request);
		} else if (cmd.equals("query")) {
			return query(request);
		}
		return fail(9999, "未知命令 " + cmd);
	}

	/** The user as the SDK sees it: everything but the password. */
	static JSONObject userInfo() throws Exception {
		JSONObject user = new JSONObject(user().toString());
		user.remove("PayPwd");
		user.remove("Password");
		return user;
	}

	private JSONObject cashier(JSONObject request) throws Exception {
		JSONObject order = data().getJSONObject("orders").optJSONObject(request.optString("TransID"));
		if (order == null) {
			return fail(1010, "订单不存在");
		}
		order = new JSONObject(order.toString()).put("PayTypes", data().getJSONArray("payTypes"));
		String answer = new JSONObject().put("TransID", request.optString("TransID")).put("order", order)
				.put("RechrTypeList", data().getJSONArray("chargeTypes")).put("userInfo", userInfo())
				.put("Config", data().getJSONObject("config")).put("AllShows", data().getJSONObject("allShows"))
				.put("NeedPayPwd", false).put("CardConfig", data().getJSONObject("cardConfig")).toString();
		return new JSONObject(answer.replace("{server}", System.getProperty(StandInServer.SETTING)));
	}

	/** The orders placed so far, by order id. */
	static JSONObject order(String orderId) {
		return orders.get(orderId);
	}

	static JSONObject order(JSONObject request) throws Exception {
		String orderId = "O" + (100000 + orders.size() + 1);
		JSONObject order = new JSONObject(request.toString()).put("paid", false);
		orders.put(orderId, order);
		int payType = request.getInt("PayType");
		// what the order's data says the pay flow shows once it is paid (registration, a page)
		JSONObject view = data().getJSONObject("orders").optJSONObject(request.optString("TransID"));
		view = view == null || !view.has("View") ? null : new JSONObject(view.getJSONObject("View").toString()
				.replace("{server}", System.getProperty(StandInServer.SETTING)));
		// the child channel and the pay parameters that the pay type's channel hands to its vendor
		JSONObject info = new JSONObject().put("OrderID", orderId).put("payChannel", 0);
		JSONObject channel = data().getJSONObject("orderAnswers").optJSONObject(String.valueOf(payType));
		if (channel != null) {
			info.put("payChannel", channel.optInt("payChannel")).put("PayParam", channel.optString("PayParam")
					.replace("{server}", System.getProperty(StandInServer.SETTING)).replace("{order}", orderId));
		}
		if (payType == 5) {
			// the coin balance pays on the server at once, once the pay password is checked
			String payPwd = request.optString("PayPwd");
			JSONObject user = user();
			if (!payPwd.isEmpty() && !AccountServer.payPwdMatches(payPwd)) {
				return AccountServer.wrongPayPwd();
			}
			if (payPwd.isEmpty() && "T".equals(user.optString("UserType"))
					&& request.getInt("FinalPayPrice") > user.getInt("NoPwdLimit")) {
				return fail(6410, "请输入支付密码");
			}
			if (!paid) {
				return fail(4210, "支付未完成").put("OrderInfo", info);
			}
			user.put("Balance", user.getInt("Balance") - request.getInt("FinalPayPrice"));
			order.put("paid", true);
		}
		return new JSONObject().put("OrderInfo", info).putOpt("View", view);
	}

	static JSONObject query(JSONObject request) throws Exception {
		JSONObject order = orders.get(request.optString("OrderID"));
		if (order == null || !(order.getBoolean("paid") || paid)) {
			return fail(4240, "订单未支付");
		}
		order.put("paid", true);
		return new JSONObject().put("Sign", "OrderID=" + request.optString("OrderID") + "&Result=0");
	}
}
