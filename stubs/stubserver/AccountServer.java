/*
 * Stand-in for the payment SDK's account service, which can't be had. At /openid (JSON
 * {"Action":..}) it signs users in against the users of stubs/stubserver/pay.json, issues SMS codes
 * (printed here, since no SMS is sent) and registers new phone numbers; the user signed in last is
 * the pay server's current user (at the start the data file's, or the user named by the environment
 * variable STUBSERVER_USER, e.g. "guest": not signed in). On /pay it answers "paypwdcheck" and "setaccountinfo" (pay
 * password check, set and change, password-free limit) for the current user; the pay server checks
 * the pay password of a coin pay with the same helpers.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer implements HttpHandler {
	/** The key the SDK encrypts pay passwords with (AES, Base64). */
	private static final byte[] PAY_PWD_KEY = "fentenix-paypwd!".getBytes(StandardCharsets.UTF_8);
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();
	private static String firstData;

	/** Adds the account commands to the pay server. */
	public static void registerCommands() throws IOException {
		firstData = PayServer.data().toString();
		try {
			if (System.getenv("STUBSERVER_USER") != null) {
				signIn(System.getenv("STUBSERVER_USER"));
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		PayServer.register("paypwdcheck", new PayServer.Command() {
			public JSONObject answer(JSONObject request) throws Exception {
				return payPwdMatches(request.getString("PayPwd")) ? new JSONObject() : wrongPayPwd();
			}
		});
		PayServer.register("setaccountinfo", new PayServer.Command() {
			public JSONObject answer(JSONObject request) throws Exception {
				return setAccountInfo(request);
			}
		});
	}

	/** The SMS code sent to this phone last (what its owner would read). */
	public static synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	/** For tests: the users and settings of the data file again, with this user signed in. */
	public static void reset(String currentUser) throws Exception {
		synchronized (PayServer.class) {
			JSONObject first = new JSONObject(firstData);
			PayServer.data().put("users", first.getJSONObject("users")).put("config", first.getJSONObject("config"));
			codes.clear();
			signIn(currentUser);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = new JSONObject(new String(StandInServer.read(exchange), StandardCharsets.UTF_8));
			JSONObject answer;
			synchronized (PayServer.class) {
				answer = answer(request);
			}
			if (!answer.has("RetCode")) {
				answer.put("RetCode", 0);
			}
			StandInServer.answer(exchange, answer.toString());
		} catch (Exception e) {
			StandInServer.answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Action");
		String name = request.optString("UserName");
		JSONObject users = PayServer.data().getJSONObject("users");
		if (action.equals("login")) {
			JSONObject user = users.optJSONObject(name);
			if (user == null || !request.optString("Password").equals(user.optString("Password", null))) {
				return PayServer.fail(1001, "用户名或密码错误");
			}
			return signIn(name);
		}
		if (!name.matches("1\\d{10}")) {
			return PayServer.fail(-2, "请输入正确的手机号码");
		}
		if (users.has(name)) {
			return PayServer.fail(-2, "该手机号已注册，请直接登录");
		}
		if (action.equals("smscode")) {
			synchronized (AccountServer.class) {
				codes.put(name, String.format("%06d", random.nextInt(1000000)));
			}
			System.out.println("[stand-in SMS to " + name + "] 验证码 " + sentCode(name));
			return new JSONObject();
		}
		if (!request.optString("SmsCode").equals(sentCode(name))) {
			return PayServer.fail(-2, "验证码错误");
		}
		if (action.equals("register")) {
			users.put(name, new JSONObject().put("LoginName", name).put("UserType", "R").put("Balance", 0)
					.put("NoPwdLimit", 0).put("Password", request.getString("Password"))
					.put("CardBinds", new JSONArray()));
			return signIn(name);
		}
		return new JSONObject();
	}

	private static JSONObject signIn(String name) throws Exception {
		PayServer.data().put("currentUser", name);
		noPwdLimit(PayServer.user().getInt("NoPwdLimit"));
		return new JSONObject().put("UserName", name).put("UserDc", "dc-" + name);
	}

	/** The cashier's setting "no_pwd" follows the current user's password-free limit. */
	private static void noPwdLimit(int limit) throws Exception {
		PayServer.user().put("NoPwdLimit", limit);
		PayServer.data().getJSONObject("config").put("no_pwd", String.valueOf(limit));
	}

	private static JSONObject setAccountInfo(JSONObject request) throws Exception {
		String action = request.getString("Action");
		JSONObject user = PayServer.user();
		if (action.equals("setpwd")) {
			user.put("UserType", "T");
		} else if (!payPwdMatches(request.getString(action.equals("modifypwd") ? "OldPayPwd" : "PayPwd"))) {
			return wrongPayPwd();
		}
		if (action.equals("nopwdlimit")) {
			noPwdLimit(request.getInt("NoPwdLimit"));
		} else {
			user.put("PayPwd", decrypt(request.getString("PayPwd")));
		}
		return new JSONObject().put("userInfo", PayServer.userInfo());
	}

	static boolean payPwdMatches(String encrypted) throws Exception {
		return decrypt(encrypted).equals(PayServer.user().optString("PayPwd"));
	}

	static JSONObject wrongPayPwd() throws Exception {
		return PayServer.fail(6411, "支付密码错误，请重新输入");
	}

	private static String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PAY_PWD_KEY, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
	}
}
