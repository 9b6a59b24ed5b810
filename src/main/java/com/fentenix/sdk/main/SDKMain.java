/*
 * Singleton that runs one payment from start to result. onPreCallPayHub fetches the cashier from
 * the server, and applyCashier spreads it into Cashier, the account, config, view and ad caches
 * before PayHubActivity opens. The screens then build an OrderBean with bulidPayInfo or
 * buildChargeInfo and call startPay, which loads a channel plugin by pay type. The plugin reports
 * back through the PayCallback methods, and each report is turned into a Message for whichever
 * handler the current screen registered. Login and register results arrive through onCallBack and
 * reload the cashier. State shared across these calls includes activity, handler, curOrder,
 * payActivity and prevOrderId.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.interfaces.IDSDKInterface;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.ADCache;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.bean.MobileCardConfig;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.callback.QueryPayResultCallback;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.CashierRsp;
import com.fentenix.interfaces.network.protocol.response.PaySchemaBean;
import com.fentenix.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;
import com.fentenix.interfaces.task.QueryPayResult;
import com.fentenix.net.NetworkCallback;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK核心: 收银台数据, 下单与支付通道, 把结果以消息发给当前支付界面的handler
 * (what 事件, arg1 返回码, arg2 引导注册类型, obj 信息, data "url" 网页地址)
 */
public class SDKMain implements PayCallback, IAuthCallback {
	private static SDKMain instance;
	private Activity activity;
	private int screenType;
	private String strPayInfo;
	private Handler handler;
	private String appRespSign = "";
	private OrderBean curOrder;
	private Activity payActivity;
	private String prevOrderId;
	private HashMap<String, MobileCardConfig> cardConfig;

	/**
	 * The activity and screenType are replaced on every call, even when the instance already
	 * exists. Later toasts, dialogs and startActivity calls therefore use the most recent caller's
	 * activity.
	 */
	public static synchronized SDKMain getInstance(Activity activity, int screenType) {
		if (instance == null) {
			instance = new SDKMain();
		}
		instance.activity = activity;
		instance.screenType = screenType;
		return instance;
	}

	/**
	 * strPayInfo is copied into every OrderBean that bulidPayInfo and buildChargeInfo build
	 * afterwards, so it has to be set before them.
	 */
	public void setStrPayInfo(String payInfo) {
		strPayInfo = payInfo;
	}

	/**
	 * The transaction id set here may later be replaced by the cashier's TransID. appRespSign is
	 * cleared so that getAppRespSign does not return a sign left over from an earlier payment.
	 */
	public void init(String appId, String cpOrder) {
		HttpReqTask.appId = appId;
		HttpReqTask.transId = cpOrder;
		appRespSign = "";
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 界面销毁时放开它的handler; 已由别的界面接手则不动 */
	public void releaseHandler(Handler handler) {
		// This is a reference comparison. A screen being destroyed clears the handler only if no
		// newer screen has registered its own.
		if (this.handler == handler) {
			this.handler = null;
		}
	}

	/**
	 * 向支付服务器取本订单的收银台, 成功后打开收银台; 失败时结束支付
	 */
	public void onPreCallPayHub() {
		// The loading dialog is shown in onPreExecute and closed in dismissPD, so it covers the
		// whole request.
		final IPayLoadingDialog loading = new IPayLoadingDialog(activity);
		HttpReqTask.getInstance().send("cashier", "{}", new NetworkCallback() {
			@Override
			public void onPreExecute() {
				loading.setMessage("正在加载...");
				loading.show();
			}

			@Override
			public void onPostExeute(JSONObject json) {
				CashierRsp rsp = (CashierRsp) Response.decodeJson(CashierRsp.class, json);
				// A response that fails to decode ends the payment with PAY_ERROR and a fixed
				// message. A non-zero RetCode ends it with that code and the server's ErrMsg.
				if (rsp == null || rsp.getmHeader().RetCode != 0) {
					endPay(rsp == null ? FenteNix.PAY_ERROR : rsp.getmHeader().RetCode,
							rsp == null ? "收银台数据错误" : rsp.getmHeader().ErrMsg);
					return;
				}
				// The caches are filled first, so that the hub screen finds the cashier data when
				// it opens.
				applyCashier(rsp);
				activity.startActivity(new Intent(activity, PayHubActivity.class));
			}

			@Override
			public void onError(JSONObject json) {
				// optString yields an empty string when the error JSON has no ErrMsg.
				endPay(FenteNix.PAY_ERROR, json.optString("ErrMsg"));
			}

			@Override
			public void dismissPD() {
				loading.dismiss();
			}
		});
	}

	/**
	 * The message is shown as a toast. The code reaches the integrator's callback unchanged only
	 * if it appears in FenteNix.ERROR_TO_CP; any other code, for example one the server invented,
	 * is reported as PAY_ERROR. The order id is always empty here.
	 */
	private void endPay(int code, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		int resultCode = FenteNix.PAY_ERROR;
		for (int cpCode : FenteNix.ERROR_TO_CP) {
			if (cpCode == code) {
				resultCode = code;
			}
		}
		CallbackUtil.getCallback().onPayResult(resultCode, "", msg);
	}

	private void applyCashier(CashierRsp rsp) {
		// The transaction id is only replaced when the server sends a non-empty TransID, so an
		// empty one keeps the id set by init.
		if (rsp.TransID != null && rsp.TransID.length() > 0) {
			HttpReqTask.transId = rsp.TransID;
		}
		Cashier.instance().notifyFeeInfo(rsp.order);
		Cashier.instance().notifyPayTypeInfo(rsp.order);
		Cashier.instance().nofityChargeTypeInfo(rsp.RechrTypeList);
		AccountCacheHelper.getInstance().addOrUpdateAccount(activity,
				rsp.userInfo != null ? rsp.userInfo : new AccountBean());
		PayConfigHelper.getInstance().putAll(rsp.Config);
		ViewInfoCache.getInstance().update(rsp.AllShows, rsp.NeedPayPwd);
		ADCache.getInstance().setADUri(rsp.ADUri);
		cardConfig = rsp.CardConfig;
		List<Paytype_Schema> payTypes = getmFilterPayType();
		// The current pay type defaults to the first pay type, or to an empty schema when the list
		// is empty, so that later reads such as getmPayTypeMin have an object.
		Cashier.instance().setmCurrPaytypeSchema(payTypes.isEmpty() ? new Paytype_Schema() : payTypes.get(0));
	}

	/**
	 * 重新取收银台(用户或余额变化后), 完成后发出消息what
	 */
	private void reloadCashier(final int what, final int code, final String msg) {
		// No loading dialog is shown. The message what is sent whether the reload succeeds,
		// decodes to an error or fails outright; on failure the old cashier data stays in place.
		HttpReqTask.getInstance().send("cashier", "{}", new NetworkCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(JSONObject json) {
				CashierRsp rsp = (CashierRsp) Response.decodeJson(CashierRsp.class, json);
				if (rsp != null && rsp.getmHeader().RetCode == 0) {
					applyCashier(rsp);
				}
				sendMessage(what, code, 0, msg, null);
			}

			@Override
			public void onError(JSONObject json) {
				sendMessage(what, code, 0, msg, null);
			}

			@Override
			public void dismissPD() {
			}
		});
	}

	private void sendMessage(int what, int code, int loginType, String msg, String url) {
		// With no registered handler the result is only logged and dropped. Otherwise arg1 carries
		// the code, arg2 the lead-register flag and obj the message, and a Bundle with "url" is
		// attached only for a non-null url.
		if (handler == null) {
			Logger.warn("no handler for message " + what);
			return;
		}
		Message message = handler.obtainMessage(what, code, loginType, msg);
		if (url != null) {
			Bundle data = new Bundle();
			data.putString("url", url);
			message.setData(data);
		}
		handler.sendMessage(message);
	}

	// ---------------------------------------------------------------- 收银台数据

	public ArrayList<Paytype_Schema> getmFilterPayType() {
		return Cashier.instance().getPayTypes();
	}

	public ArrayList<Paytype_Schema> getChargeType() {
		return Cashier.instance().getChargeTypes();
	}

	public Paytype_Schema getmCurrPayType() {
		return Cashier.instance().getmCurrPaytypeSchema();
	}

	public Feeinfo_Schema getCurFeeInfo() {
		List fees = Cashier.instance().getmFeeinfoSchema();
		// The raw list is cast per element. An empty fee list gives a blank Feeinfo_Schema, so
		// bulidPayInfo can still read FeeID.
		return fees.isEmpty() ? new Feeinfo_Schema() : (Feeinfo_Schema) fees.get(0);
	}

	public int getFinalPay(Paytype_Schema schema) {
		return Cashier.instance().getFinalPay(schema);
	}

	/**
	 * Unlike the overload above, this returns Cashier's price without passing any pay type schema.
	 */
	public int getFinalPay() {
		return Cashier.instance().getPrice();
	}

	public int getmPayTypeMin() {
		// This relies on applyCashier having set a current pay type.
		return getmCurrPayType().Minpayfee;
	}

	public String getWaresName() {
		return Cashier.instance().getWaresName();
	}

	public String getUserStatus() {
		return Cashier.instance().getUserType();
	}

	public String getUserName() {
		AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
		// Returns an empty name when no account is cached.
		return account == null ? "" : account.getLoginName();
	}

	public List<PaySchemaBean> getCardBindBeans() {
		AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
		return account == null ? new ArrayList<PaySchemaBean>() : account.CardBinds;
	}

	public boolean isBankCardBind() {
		List<PaySchemaBean> cards = getCardBindBeans();
		// The account may exist with a null CardBinds list, so both null and empty count as not
		// bound.
		return cards != null && !cards.isEmpty();
	}

	public PaySchemaBean getCurCardBind(int index) {
		List<PaySchemaBean> cards = getCardBindBeans();
		// An index past the end gives null. A negative index is still passed to List.get, which
		// throws.
		return cards != null && index < cards.size() ? cards.get(index) : null;
	}

	public String getAppRespSign() {
		return appRespSign;
	}

	// ---------------------------------------------------------------- 下单

	public OrderBean bulidPayInfo(Paytype_Schema schema) {
		// As a side effect, this makes schema the current pay type. The order takes the first
		// fee's FeeID, the final pay for this schema and the current transaction id, with the
		// charge flag false.
		Cashier.instance().setmCurrPaytypeSchema(schema);
		return withCardInfo(new OrderBean(schema, strPayInfo, getCurFeeInfo().FeeID, getFinalPay(schema),
				HttpReqTask.transId, false));
	}

	/**
	 * 卡类支付要用的收银台数据: 该方式的卡种配置, 支付限额与折扣, 充值限额与手续费率; 未登录用户(Q)没有余额账户
	 */
	private OrderBean withCardInfo(OrderBean order) {
		int payType = order.getPayChannel().PayType;
		Paytype_Schema pay = Cashier.instance().getPayType(payType);
		Paytype_Schema charge = Cashier.instance().getChargeType(payType);
		// Card config is keyed by the pay type as text; for example, PayType 2 reads key "2".
		// Before any cashier load cardConfig is null, and a pay or charge type that Cashier lacks
		// is replaced by an empty schema.
		order.setCardInfo(cardConfig == null ? null : cardConfig.get(String.valueOf(payType)),
				pay != null ? pay : new Paytype_Schema(), charge != null ? charge : new Paytype_Schema(),
				!"Q".equals(getUserStatus()));
		return order;
	}

	public OrderBean bulidBindCardInfo(Paytype_Schema schema) {
		return bulidPayInfo(schema);
	}

	public OrderBean buildChargeInfo(Paytype_Schema schema, int amount) {
		Cashier.instance().setmCurrPaytypeSchema(schema);
		// A charge order carries an empty FeeID, the caller's amount and the charge flag true.
		// That flag later steers onPaySuccess to reload the cashier.
		return withCardInfo(new OrderBean(schema, strPayInfo, "", amount, HttpReqTask.transId, true));
	}

	public void startCharge(OrderBean orderBean, Activity activity) {
		startPay(orderBean, activity);
	}

	/**
	 * 按支付方式加载支付通道插件, 交给它下单支付; 结果回到本类的PayCallback方法
	 */
	public void startPay(OrderBean orderBean, Activity activity) {
		// The order and activity are kept so that on512Call can resend the order and onPaySuccess
		// can query with them.
		curOrder = orderBean;
		payActivity = activity;
		// 收银台把上次使用的支付方式排在最前
		activity.getSharedPreferences("fentenix_config", Activity.MODE_PRIVATE).edit()
				.putInt("last_pety_type_key", orderBean.getPayChannel().PayType).commit();
		String className = channelClass(orderBean.getPayChannel().PayType);
		PayChannelInterface channel = className == null ? null
				: HubFactory.getInstance().creatPayChannel(className, className);
		// An unmapped pay type, or a plugin the factory cannot create, is reported to the screen
		// as a pay failure (10095) instead of throwing.
		if (channel == null) {
			sendMessage(10095, FenteNix.PAY_FAIL_DEFAULT, 0, "暂不支持该支付方式", null);
			return;
		}
		channel.startPay(orderBean, this, activity);
	}

	private static String channelClass(int payType) {
		String base = "com.fentenix.pay.channel.";
		// Several pay type codes share one plugin class, for example 30, 31 and 32. Any code not
		// listed returns null.
		switch (payType) {
		case 1:
		case 2:
			return base + "gamepay.GamePayHandler";
		case 4:
			return base + "uppay.UpPayHandler";
		case 5:
			return base + "fentenix.FenteNixHandler";
		case 6:
			return base + "oneclickpay.OnekeyPayHandler";
		case 16:
			return base + "baidupay.BaiduPayHandler";
		case 30:
		case 31:
		case 32:
			return base + "smspay.SMSPayHandler";
		case 402:
		case 502:
			return base + "tenpay.TenPayHandler";
		case 403:
			return base + "weixinpay.WeixinPayHandler";
		default:
			return null;
		}
	}

	/**
	 * 上一笔订单未完成(6110/6111): 可重新支付, 或继续查询上一笔订单
	 */
	public void on512Call(final Activity activity, String msg) {
		// The dialog cannot be cancelled, so the user must pick a button. Repay marks curOrder
		// with setIgnoreLast(1) and restarts it, which needs startPay to have run. Continue runs
		// the onPaySuccess query for prevOrderId, which onQueryPrev stored.
		new CommonDialog.Builder(activity).setTitle("提示").setCancelable(false).setMessage(msg)
				.setPositiveButton("重新支付", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						curOrder.setIgnoreLast(1);
						startPay(curOrder, activity);
					}
				}).setNegativeButton("继续查询", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onPaySuccess(prevOrderId, null);
					}
				}).show();
	}

	// ---------------------------------------------------------------- PayCallback

	@Override
	public void OnorderSuccess() {
		Logger.info("order answered");
	}

	@Override
	public void onOrderFail(String orderId, int code, String msg, Object extra) {
		// All three onOrderFail overloads send 10101.
		sendMessage(10101, code, 0, msg, null);
	}

	@Override
	public void onOrderFail(String orderId, int code, String msg, String payInfo, View_Schema view) {
		// The view is cached before the message is sent, so the screen can read it while handling
		// 10101. The lead-register flag comes from the view, or is 0 without one.
		ViewInfoCache.getInstance().setView(view);
		sendMessage(10101, code, view == null ? 0 : view.getLeadRegFlag(), msg, null);
	}

	@Override
	public void onOrderFail(String orderId, int code, String msg, int leadRegFlag, View_Schema view) {
		ViewInfoCache.getInstance().setView(view);
		sendMessage(10101, code, leadRegFlag, msg, null);
	}

	@Override
	public void onQueryPrev(String orderId, Paytype_Schema payType, int code, String msg) {
		// prevOrderId is stored for the continue-query button in on512Call.
		prevOrderId = orderId;
		sendMessage(10093, code, 0, msg, null);
	}

	/**
	 * 通道报告支付成功: 向服务器查询确认, 已支付则结束支付(充值则刷新余额后回到收银台)
	 */
	@Override
	public void onPaySuccess(String orderId, final View_Schema view) {
		// With no curOrder the query treats the payment as a non-charge one, with pay type 0.
		final boolean charge = curOrder != null && curOrder.isCharge();
		new QueryPayResult(payActivity).queryPayResult(charge, orderId,
				curOrder == null ? 0 : curOrder.getPayChannel().PayType, new QueryPayResultCallback() {
					@Override
					public void onQueryPayResultSuccess(QueryRsp rsp) {
						// The query's view takes priority over the channel's view. The response's
						// Sign is kept for getAppRespSign.
						View_Schema result = rsp.getViewSchema() != null ? rsp.getViewSchema() : view;
						ViewInfoCache.getInstance().setView(result);
						appRespSign = rsp.Sign;
						int leadRegFlag = result == null ? 0 : result.getLeadRegFlag();
						// A charge reloads the cashier to refresh the balance and then sends
						// 10103. A payment sends 10094 with the view's Url.
						if (charge) {
							reloadCashier(10103, 0, "");
						} else {
							sendMessage(10094, 0, leadRegFlag, "", result == null ? null : result.Url);
						}
					}

					@Override
					public void onQueryPayResultFail(int retCode, String error, Object... extras) {
						sendMessage(10095, retCode, 0, error, null);
					}
				});
	}

	/**
	 * 短信已发出, 结果稍后到达: 结束支付并告知接入方
	 */
	@Override
	public void onPaying(String orderId, View_Schema view) {
		// No server query is made here; 20094 is sent at once.
		sendMessage(20094, 0, 0, "", null);
	}

	@Override
	public void onPayFail(String orderId, int code, String msg, Object extra) {
		sendMessage(10095, code, 0, msg, null);
	}

	@Override
	public void onPayCancel(int code) {
		sendMessage(10099, code, 0, "取消支付", null);
	}

	@Override
	public void update(int state) {
		Logger.info("pay state " + state);
	}

	@Override
	public void updateOrderID(String orderId) {
		Logger.info("order " + orderId);
	}

	// ---------------------------------------------------------------- 账户

	private IDSDKInterface idInterface() {
		// A new ID interface is requested from the factory on every call, using a fixed class
		// name.
		return HubFactory.getInstance().creatIDInterface("openid", "com.fentenix.openid.channel.ipay.IpayOpenidApi");
	}

	public void userAuth(Activity activity, LoginEntity loginEntity) {
		idInterface().userAuth(activity, loginEntity, this);
	}

	public void userRegister(Activity activity, LoginEntity loginEntity) {
		idInterface().userRegister(activity, loginEntity, this);
	}

	/**
	 * 登录或注册的结果: 成功后重新取收银台(用户已变), 再刷新界面
	 */
	@Override
	public void onCallBack(int resultCode, Response response) {
		// A non-zero result sends no message, so the screen is not notified of a failed login.
		if (resultCode == 0) {
			reloadCashier(10081, 0, "");
		}
	}

	private static String body(String... keyValues) {
		JSONObject json = new JSONObject();
		try {
			// The arguments are read as key and value pairs; for example, body("A","x") gives
			// {"A":"x"}. An odd count fails on the last key, and that failure or any JSONException
			// is rethrown as IllegalArgumentException.
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}

	public void paypwdCheck(String encodedPwd, NetworkCallback callback) {
		// The password is sent as given, so the caller must already have encoded it, unlike the
		// other setters, which call AesKeyCryptor.encodePwd.
		HttpReqTask.getInstance().send("paypwdcheck", body("PayPwd", encodedPwd), callback);
	}

	public void setNewPassword(String pwd, NetworkCallback callback) {
		HttpReqTask.getInstance().send("setaccountinfo",
				body("Action", "setpwd", "PayPwd", AesKeyCryptor.encodePwd(pwd)), callback);
	}

	public void setNewPasswordByModify(String oldPwd, String pwd, NetworkCallback callback) {
		HttpReqTask.getInstance().send("setaccountinfo", body("Action", "modifypwd", "OldPayPwd",
				AesKeyCryptor.encodePwd(String.valueOf(oldPwd)), "PayPwd", AesKeyCryptor.encodePwd(pwd)), callback);
	}

	public void setNoPwdLimit(int limit, String oldPwd, NetworkCallback callback) {
		// The limit is sent as text; for example, 100 becomes "100".
		HttpReqTask.getInstance().send("setaccountinfo", body("Action", "nopwdlimit", "NoPwdLimit",
				String.valueOf(limit), "PayPwd", AesKeyCryptor.encodePwd(String.valueOf(oldPwd))), callback);
	}
}
