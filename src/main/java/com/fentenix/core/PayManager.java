/*
 * Runs the one-step bank card payment as a series of commands to the payment server, all carrying
 * the TokenID that fastPay stores. fastPay starts the flow: any failure tells the listener, a
 * "cardno" answer opens the card number screen as the flow's root, and any other answer counts as
 * paid. The screens then call submitStep, retryCardInfo, resumePay and sendSmsCode with their own
 * handler, each step having its own result codes, and end the flow through PayFlowController.
 * tokenId, lastFields and payStepListener are static and shared by every step, so fastPay must run
 * first.
 */
package com.fentenix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentenix.core.protocol.request.RequestField;
import com.fentenix.core.protocol.response.BankCardResult;
import com.fentenix.fastpay.listener.PayStepListener;
import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.net.NetworkCallback;
import com.fentenix.ui.widget.CommonDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键支付管理: 按订单的TokenID进行银行卡支付, 每一步经支付服务器; 应答以消息交给界面的handler
 * (arg1 结果码, arg2 返回码, obj 为BankCardResult或错误信息)
 */
public class PayManager {
	/**
	 * Created on first call to getInstance; the static methods do not use it.
	 */
	private static PayManager instance;
	public String appId;
	/**
	 * Set by init and replaced by attach with the open payment screen.
	 */
	private Context context;
	/** 通道的监听: onPaySuccess 支付成功, onPayFailed 失败, onPayCancelled 取消 */
	public static PayStepListener payStepListener;
	/** 界面经它结束流程, 转给payStepListener */
	public static final FlowController PayFlowController = new FlowController();
	/**
	 * Set by fastPay and sent with every later command of the flow.
	 */
	private static String tokenId;
	/**
	 * The fields of the last submitStep of any step; retryCardInfo sends them again.
	 */
	private static RequestField[] lastFields;

	/**
	 * Forwards each outcome to payStepListener, which is null until fastPay sets it.
	 */
	public static class FlowController implements PayStepListener {
		@Override
		public void onPaySuccess() {
			payStepListener.onPaySuccess();
		}

		@Override
		public void onPayFailed() {
			payStepListener.onPayFailed();
		}

		@Override
		public void onPayCancelled() {
			payStepListener.onPayCancelled();
		}

		/**
		 * A second name for cancelling; it reports the same as onPayCancelled.
		 */
		public void onPayCancel() {
			payStepListener.onPayCancelled();
		}
	}

	/**
	 * Synchronized so two threads calling first at the same time still share one instance.
	 */
	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** 一键支付的界面已打开 */
	public void attach(Activity activity) {
		context = activity;
	}

	/**
	 * 开始一键支付: 服务器说明要补充什么; 新卡从卡号界面开始, 无需补充(已绑定的卡)即已支付
	 */
	public static void fastPay(final Activity activity, String tokenId, String payParam,
			final PayStepListener listener) {
		// Both are static, so starting a new payment replaces the token and listener of any flow
		// still running.
		PayManager.tokenId = tokenId;
		payStepListener = listener;
		// The handler runs on the main looper, so the listener and startActivity are called on the
		// UI thread. ok is 0 while failure and refused are both 1, so arg1 is 0 only on success.
		send("fastpay", null, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Network failure and refusal both end the payment as failed.
				if (msg.arg1 != 0) {
					listener.onPayFailed();
				} else if ("cardno".equals(((BankCardResult) msg.obj).action)) {
					Intent intent = new Intent(activity, InputBankCarNoActivity.class);
					// Marks the card number screen as the first screen of the flow.
					intent.putExtra(InputBankCarNoActivity.EXTRA_KEY_ROOT_ACTIVITY, true);
					activity.startActivity(intent);
				} else {
					listener.onPaySuccess();
				}
			}
		}, 0, 1, 1);
	}

	/**
	 * 提交一步(cardno 卡号, cardinfo 卡信息, verifycode 验证码)
	 */
	public static void submitStep(Activity activity, String step, RequestField[] fields, Handler handler) {
		lastFields = fields;
		// Each step's codes come from a base: cardno gives 20110 on success, 20111 on network
		// failure and 20113 on refusal; cardinfo gives 20210, 20211 and 20212; any other step,
		// such as verifycode, gives 20310, 20311 and 20312.
		int base = step.equals("cardno") ? 20100 : step.equals("cardinfo") ? 20200 : 20300;
		send(step, fields, handler, base + 10, base + 11, step.equals("cardno") ? 20113 : base + 12);
	}

	/** 卡信息的应答未给出下一步时再提交一次 */
	public static void retryCardInfo(Activity activity, Handler handler) {
		// Sends lastFields, which are whatever the last submitStep sent; with no earlier submit
		// they are null.
		submitStep(activity, "cardinfo", lastFields, handler);
	}

	/** 验证码已通过, 完成支付 */
	public static void resumePay(Activity activity, Handler handler) {
		// Success is 20410, refusal 20411 and network failure 20412.
		send("resumepay", null, handler, 20410, 20412, 20411);
	}

	/** 重发短信验证码 */
	public static void sendSmsCode(Activity activity, Handler handler) {
		// Network failure and refusal both arrive as 20511, so the handler cannot tell them apart.
		send("sendsms", null, handler, 20510, 20511, 20511);
	}

	public static void showError(Activity activity, String msg) {
		new CommonDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * 发出命令; 成功、网络失败、服务器拒绝分别以结果码ok、failure、refused发给handler.
	 * 拒绝时带提交数据的步骤交出BankCardResult, 其他交出错误信息
	 */
	private static void send(String cmd, final RequestField[] fields, final Handler handler, final int ok,
			final int failure, final int refused) {
		// Fields is null for commands without data and is then written as Gson's default for
		// nulls.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("TokenID", tokenId);
		body.put("Fields", fields);
		HttpReqTask.getInstance().send(cmd, new Gson().toJson(body), new NetworkCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(JSONObject json) {
				// The whole answer is mapped onto BankCardResult by its key names.
				BankCardResult result = new Gson().fromJson(json.toString(), BankCardResult.class);
				// A RetCode missing from the answer stays 0 and counts as success.
				int code = result.getError().code;
				Object obj = code == 0 || fields != null ? result : result.getError().message;
				// Sends what=0, arg1 the step's result code, arg2 the server's return code and obj
				// the result or message; for a cardno refusal with code 5 that is arg1 20113, arg2
				// 5, obj the BankCardResult.
				handler.sendMessage(handler.obtainMessage(0, code == 0 ? ok : refused, code, obj));
			}

			@Override
			public void onError(JSONObject json) {
				// A network failure sends arg2 -1 with the error's ErrMsg text, or "" when it has
				// none.
				handler.sendMessage(handler.obtainMessage(0, failure, -1, json.optString("ErrMsg")));
			}

			@Override
			public void dismissPD() {
			}
		});
	}
}
