/*
 * Singleton that talks to the account server: login, register, checkPhone and sendVerifyCode each
 * build a body of Action, UserName and their extra fields from the public state, and send posts it
 * on a new thread. The reply's RetCode, ErrMsg, UserName and UserDc reach the listener or callback
 * on the main thread. Callers must set userName, and password, verifyCode or loginType as the
 * action needs, before calling.
 */
package com.fentenix.openid.channel.ipay.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务器请求: 登录, 获取短信验证码, 校验手机号与验证码, 注册.
 * POST JSON {Action, UserName, ...} 到 [服务器地址]/openid, 应答 {RetCode, ErrMsg, UserName, UserDc}
 * 在主线程交给回调; 网络失败时返回码为-99
 */
public class LoginManager {
	private static final String PATH = "/openid";
	private static LoginManager instance;
	/**
	 * Set by LoginResultListener on success; starts empty.
	 */
	public String userDc = "";
	public int loginType;
	public String userName;
	public String password;
	public String verifyCode;
	/**
	 * Bound to the main looper, so results are delivered on the UI thread whichever worker thread
	 * received them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * 登录或注册的结果; 成功时记下userDc, 失败时提示服务器的信息
	 */
	public static class LoginResultListener {
		protected final Activity activity;

		public LoginResultListener(Activity activity) {
			this.activity = activity;
		}

		public void onLoginResult(int errorCode, String account, String userDc, String errorMsg, Response result) {
			if (errorCode == 0) {
				// Only userDc is kept; account and result are ignored here, and subclasses such as
				// the one in RegSetPwdActivity call super and then add their own handling.
				getInstance().userDc = userDc;
			} else {
				Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	public interface LoginRequestCallback {
		void onResult(int errorCode, String errorMsg);
	}

	public void login(Activity activity, LoginResultListener listener, boolean isAccountSw) {
		send(body("login", "LoginType", String.valueOf(loginType), "Password", password, "AccountSw",
				String.valueOf(isAccountSw)), listener, null);
	}

	public void register(Activity activity, LoginResultListener listener) {
		send(body("register", "SmsCode", verifyCode, "Password", password), listener, null);
	}

	public void checkPhone(Activity activity, LoginRequestCallback callback) {
		send(body("checkphone", "SmsCode", verifyCode), null, callback);
	}

	public void sendVerifyCode(Activity activity, LoginRequestCallback callback) {
		send(body("smscode"), null, callback);
	}

	/**
	 * keyValues are read in pairs, key then value; for example body("smscode") yields only Action
	 * smscode and the UserName.
	 */
	private JSONObject body(String action, String... keyValues) {
		JSONObject json = new JSONObject();
		try {
			json.put("Action", action).put("UserName", userName);
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	private void send(final JSONObject request, final LoginResultListener listener,
			final LoginRequestCallback callback) {
		new Thread() {
			@Override
			public void run() {
				JSONObject json;
				try {
					json = new JSONObject(HttpReqTask.post(PATH, request.toString()));
				} catch (Exception e) {
					Logger.error("account request " + request.optString("Action") + " failed: " + e);
					// An empty object makes the lookups below fall back to -99 and the default
					// network-failure message.
					json = new JSONObject();
				}
				final int code = json.optInt("RetCode", -99);
				final String msg = json.optString("ErrMsg", "网络连接失败，请稍后再试");
				final String account = json.optString("UserName");
				final String dc = json.optString("UserDc");
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A listener takes precedence; the callback is used only when no listener
						// was given.
						if (listener != null) {
							listener.onLoginResult(code, account, dc, msg, null);
						} else {
							callback.onResult(code, msg);
						}
					}
				});
			}
		}.start();
	}
}
