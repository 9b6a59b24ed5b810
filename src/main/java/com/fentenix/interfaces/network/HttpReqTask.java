/*
 * Sends JSON commands to the payment server. send calls onPreExecute on the caller's thread, then
 * a new worker thread adds CmdID, AppID and TransID to the body, POSTs it to /pay under the base
 * URL from the egame.server system property, and parses the reply. The result is posted to the
 * main thread, where dismissPD runs first, followed by exactly one of onPostExeute or onError. Any
 * failure, from bad body JSON to an HTTP error or an unparsable reply, becomes a substitute reply
 * passed to onError.
 */
package com.fentenix.interfaces.network;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.interfaces.network.protocol.request.OrderReq;
import com.fentenix.net.NetworkCallback;
import com.fentenix.utils.Logger;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 支付服务器请求: POST JSON到 [服务器地址]/pay, 应答在主线程交给NetworkCallback
 */
public class HttpReqTask {
	/** 服务器地址的设置项(系统属性) */
	public static final String SERVER = "egame.server";

	private static HttpReqTask instance;
	/** 本次支付的应用及交易, 随每个请求发送 */
	public static String appId = "";
	/**
	 * Static and shared by all requests, so they must be set before send and apply to every
	 * request that follows.
	 */
	public static String transId = "";

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HttpReqTask getInstance() {
		if (instance == null) {
			instance = new HttpReqTask();
		}
		return instance;
	}

	public void order(OrderReq orderReq, NetworkCallback callback) {
		send("order", new Gson().toJson(orderReq), callback);
	}

	/**
	 * 发送一个命令; 网络失败时onError收到与该命令同形的应答
	 */
	public void send(final String cmdId, final String body, final NetworkCallback callback) {
		callback.onPreExecute();
		new Thread() {
			@Override
			public void run() {
				JSONObject json;
				boolean ok;
				try {
					JSONObject request = new JSONObject(body);
					request.put("CmdID", cmdId);
					request.put("AppID", appId);
					request.put("TransID", transId);
					json = new JSONObject(post("/pay", request.toString()));
					ok = true;
				} catch (Exception e) {
					Logger.error("request " + cmdId + " failed: " + e);
					// The substitute reply carries the same CmdID, Ret_Code -1 and a user-facing
					// message, so onError can parse it like a server reply.
					json = new JSONObject();
					try {
						json.put("CmdID", cmdId);
						json.put(ABSHeader.Ret_Code, -1);
						json.put("ErrMsg", "网络连接失败，请稍后再试");
					} catch (Exception ignored) {
					}
					ok = false;
				}
				final JSONObject result = json;
				final boolean success = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.dismissPD();
						if (success) {
							callback.onPostExeute(result);
						} else {
							callback.onError(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * POST到服务器的path, 返回应答正文
	 */
	public static String post(String path, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(SERVER) + path).openConnection();
		// Waits up to 10 s to connect and 15 s per read; any status other than 200 throws
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			data.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		return data.toString("UTF-8");
	}
}
