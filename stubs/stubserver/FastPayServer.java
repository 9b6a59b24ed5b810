/*
 * Stand-in for the pay server's one-key bank card steps (commands of the pay server at /pay, which
 * can't be had). The order's TokenID is its order id. fastpay: where the card flow starts (an order
 * that binds a new card: its number; the bound card: nothing more); cardno: which details the card
 * needs, by its first six digits ("cardBins" in stubs/stubserver/pay.json); cardinfo: sends an SMS
 * code (printed here); sendsms: sends a new one; verifycode: checks it and binds the card to the user;
 * resumepay: the payment, a billing step: unpaid unless a test's own call to PayServer.setPaid(true)
 * says otherwise.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FastPayServer {
	private static final Map<String, JSONObject> flows = new HashMap<String, JSONObject>();
	private static final Random random = new Random();

	/** Adds the card steps to the pay server's commands. */
	static void register() {
		PayServer.register("fastpay", FastPayServer::start);
		PayServer.register("cardno", FastPayServer::cardNo);
		PayServer.register("cardinfo", FastPayServer::cardInfo);
		PayServer.register("sendsms", request -> sendCode(flow(request)));
		PayServer.register("verifycode", FastPayServer::verifyCode);
		PayServer.register("resumepay", FastPayServer::pay);
	}

	/** The SMS code last sent for this token. */
	public static String smsCode(String tokenId) {
		synchronized (PayServer.class) {
			return flows.get(tokenId).optString("code");
		}
	}

	private static JSONObject flow(JSONObject request) {
		return flows.get(request.optString("TokenID"));
	}

	private static String field(JSONObject request, String name) {
		JSONArray fields = request.optJSONArray("Fields");
		for (int i = 0; fields != null && i < fields.length(); i++) {
			if (name.equals(fields.optJSONObject(i).optString("name"))) {
				return fields.optJSONObject(i).optString("value");
			}
		}
		return "";
	}

	private static JSONObject item(String name, String value) throws Exception {
		return new JSONObject().put("name", name).put("value", value);
	}

	private static JSONObject start(JSONObject request) throws Exception {
		JSONObject order = PayServer.order(request.optString("TokenID"));
		if (order == null) {
			return PayServer.fail(1010, "订单不存在");
		}
		flows.put(request.optString("TokenID"), new JSONObject());
		return new JSONObject().put("action", order.has("PayByFlag") ? "cardno" : "");
	}

	private static JSONObject cardNo(JSONObject request) throws Exception {
		String number = field(request, "CardNum");
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 0 ? digit : digit * 2 - (digit > 4 ? 9 : 0);
		}
		if (number.length() < 14 || sum % 10 != 0) {
			return PayServer.fail(1002, "银行卡号有误，请重新输入");
		}
		JSONObject bin = PayServer.data().getJSONObject("cardBins").optJSONObject(number.substring(0, 6));
		if (bin == null) {
			return PayServer.fail(1001, "暂不支持该银行的卡");
		}
		flow(request).put("CardNum", number).put("bin", bin);
		String masked = number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4);
		return new JSONObject().put("action", "cardinfo").put("FieldNames", bin.getJSONArray("FieldNames"))
				.put("RequestFields", new JSONArray().put(item("CardNum", masked))
						.put(item("CardType", bin.getString("bankname") + bin.getString("cardtype"))));
	}

	private static JSONObject cardInfo(JSONObject request) throws Exception {
		String phone = field(request, "PhoneNum");
		return sendCode(flow(request).put("PhoneNum", phone)).put("action", "verifycode").put("Fields", new JSONArray()
				.put(item("SmsCheckTip", "验证码已发送至手机" + phone.substring(0, 3) + "****" + phone.substring(7)))
				.put(item("GetSmsTime", "60")));
	}

	private static JSONObject sendCode(JSONObject flow) throws Exception {
		String code = String.format("%06d", random.nextInt(1000000));
		flow.put("code", code);
		System.out.println("> pay server sent the SMS code " + code + " to " + flow.optString("PhoneNum"));
		return new JSONObject();
	}

	private static JSONObject verifyCode(JSONObject request) throws Exception {
		JSONObject flow = flow(request);
		if (!field(request, "VerifyCode").equals(flow.optString("code"))) {
			return PayServer.fail(1004, "验证码错误，请重新输入");
		}
		// the card is the user's from now on
		JSONObject bin = flow.getJSONObject("bin");
		String number = flow.getString("CardNum");
		PayServer.user().getJSONArray("CardBinds").put(new JSONObject().put("bankname", bin.getString("bankname"))
				.put("bindid", "B" + number).put("cardtype", bin.getString("cardtype")).put("ifentrustpay", "0")
				.put("lastno", number.substring(number.length() - 4)).put("msisdn", flow.getString("PhoneNum")));
		return new JSONObject();
	}

	private static JSONObject pay(JSONObject request) throws Exception {
		if (!PayServer.isPaid()) {
			return PayServer.fail(4240, "订单未支付");
		}
		PayServer.order(request.optString("TokenID")).put("paid", true);
		return new JSONObject();
	}
}
