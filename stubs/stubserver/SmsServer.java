/*
 * Stand-in for the SMS pay server of com.fentenix.sms, which can't be had: at /sms/order and
 * /sms/confirm it speaks the module's wire form (AES over "md5#json", see sms.net.HttpRequest). An
 * order names the pay server's order (user_order_id) and is priced from it; a price above the
 * carriers' cap for one SMS payment is refused. The pay SMS goes to the carrier, which isn't here:
 * whether the order is paid stays the pay server's answer (unpaid unless a test calls
 * PayServer.setPaid(true)).
 */
package stubserver;

import com.fentenix.sms.util.AES;
import com.fentenix.sms.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmsServer implements HttpHandler {
	/** The carrier's billing number the pay SMS goes to, and the cap of one SMS payment in fen. */
	static final String PORT = "10658000";
	static final int CAP = 3000;
	private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = AES.decode(new String(StandInServer.read(exchange), StandardCharsets.UTF_8));
		int hash = body == null ? -1 : body.indexOf('#');
		if (hash < 0 || !body.substring(0, hash).equals(MD5.encode(body.substring(hash + 1)))) {
			StandInServer.answer(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		try {
			JSONObject request = new JSONObject(body.substring(hash + 1));
			JSONObject answer;
			synchronized (SmsServer.class) {
				answer = exchange.getRequestURI().getPath().endsWith("/confirm") ? confirm(request) : order(request);
			}
			String json = answer.toString();
			StandInServer.answer(exchange, 200, "text/plain; charset=utf-8",
					AES.encode(MD5.encode(json) + "#" + json).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			StandInServer.answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JSONObject fail(String code, String message) throws Exception {
		return new JSONObject().put("result", code).put("message", message);
	}

	private JSONObject order(JSONObject request) throws Exception {
		String userOrderId = request.optString("user_order_id");
		JSONObject payOrder = PayServer.order(userOrderId);
		if (payOrder == null) {
			return fail("110000", "订单不存在");
		}
		int price = payOrder.getInt("FinalPayPrice");
		if (price > CAP) {
			return fail("110002", "话费支付单笔不能超过" + CAP / 100 + "元，请选择其他支付方式");
		}
		String payOrderId = "S" + (orders.size() + 1);
		JSONObject order = new JSONObject().put("result", "0").put("pay_order_id", payOrderId)
				.put("user_order_id", userOrderId).put("channel_price", price).put("channel_port", PORT)
				.put("channel_order", "PAY " + payOrderId)
				.put("channel_prompt_tip", "确认后将发送短信至*" + PORT + "*，费用由运营商计入话费");
		orders.put(payOrderId, order);
		System.out.println("> sms pay server: order " + payOrderId + " for " + userOrderId + ", " + price + " fen");
		return order;
	}

	private JSONObject confirm(JSONObject request) throws Exception {
		JSONObject order = orders.get(request.optString("pay_order_id"));
		if (order == null || !order.getString("user_order_id").equals(request.optString("user_order_id"))) {
			return fail("110000", "订单不存在");
		}
		System.out.println("> sms pay server: order " + request.optString("pay_order_id") + " confirmed");
		return new JSONObject().put("result", "0");
	}
}
