/*
 * Turns SDK results, delivered as Handler messages, into payment-screen actions: refreshing
 * through initData, error dialogs, registration or password screens, or closing the pay hub and
 * reporting through payCallback. Each screen registers its ActivityHandler with FenteNix.mSDKMain
 * in onCreate and onResume, and releases it in onDestroy. Subclasses supply initData,
 * onBindWarning and onBindError. needFinishHub, set by message 10094, decides in later messages
 * and in onActivityResult whether the hub is closed and a result with code 0 is reported.
 * refreshOnResume is static, so every subclass instance shares it.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.ActivityManager;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.confighelper.PreferencesHelper;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.openid.channel.ipay.ui.WebActivity;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.normalpay.ChargeActivity;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Logger;

import java.util.ArrayList;

public abstract class PayBaseActivity extends BaseActivity {

	/**
	 * Static, so a 10081 or 10096 handled on one screen makes whichever PayBaseActivity resumes
	 * next call initData once; onResume then clears it.
	 */
	private static boolean refreshOnResume = false;
	/**
	 * 消息中携带的网页地址
	 */
	private String webUrl = "";

	PreferencesHelper preferencesHelper;

	/**
	 * Bound to the looper of the thread that builds the activity, since Looper.myLooper() runs
	 * during field initialisation.
	 */
	protected ActivityHandler handler = new ActivityHandler(
			Looper.myLooper());

	/**
	 * Set only by message 10094 and never cleared here, so once set it stays true for the life of
	 * this instance.
	 */
	boolean needFinishHub = false;
	/**
	 * Assigned at construction and read again from CallbackUtil in onCreate.
	 */
	public IPayResultCallback payCallback = CallbackUtil.getCallback();

	public final class ActivityHandler extends Handler {

		public ActivityHandler(Looper myLooper) {
			super(myLooper);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Message layout: arg1 is the result code, arg2 the login type, obj the error text
			// (also passed to leadRegister as the user name), and the data bundle may carry a
			// "url".
			int code = msg.arg1;
			int loginType = msg.arg2;
			String errMsg = (String) msg.obj;
			Bundle data = msg.getData();
			// The url is overwritten only by a non-empty value, so one received with 10094 is
			// still available when a later 10096 opens it.
			if (null != data && !TextUtils.isEmpty(data.getString("url"))) {
				webUrl = data.getString("url");
			}
			// These two codes are handled before the switch, so they go to ErrorWrapper whatever
			// msg.what is.
			if (code == ErrorWrapper.IPAY_ERROR.INVALID_TOKEN_EXCEPTION_2020
					.getCode()
					|| code == ErrorWrapper.IPAY_ERROR.INVALID_DC_EXCEPTION_2010
					.getCode()) {
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
				return;
			}
			switch (msg.what) {
			case -987124:
				finish();
				break;
			case 10081:
				refreshOnResume = true;
				initData();
				// Under 10081 the hub is closed before the result is reported; 10082 reports
				// first, then closes.
				if (needFinishHub) {
					finishFullPyaHub();
					payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
				}
				break;
			case 10082:
				initData();
				if (needFinishHub) {
					payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
					finishFullPyaHub();
					break;
				}
				// Without needFinishHub, 10082 ends by passing the code to ErrorWrapper.
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
						errMsg);
				break;
			case 10091:
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
						errMsg);
				break;
			case 10093:
			case 10106:
				FenteNix.mSDKMain.on512Call(PayBaseActivity.this, errMsg);
				break;
			case 10094:
				// 本次需要关闭支付大厅
				needFinishHub = true;
				// Login type 0 means no registration lead: the stored url opens, the hub closes
				// and the message's own code is reported rather than 0; any other type goes to
				// leadRegister with isPaySuccess true.
				if (loginType == 0) {
					openWebUrl(webUrl);
					finishFullPyaHub();
					payCallback.onPayResult(code, FenteNix.mSDKMain.getAppRespSign(), "");
					break;
				}
				leadRegister(loginType, (String) msg.obj,
						ViewInfoCache.getInstance().getSmsCode(), true, false);
				break;
			case 10095:
				// The codes listed here go to handleSpecialCode, and any other to ErrorWrapper.
				if (code == 123 || code == 6903 || code == 6420
						|| code == 6421
						|| code == 6251
						|| code == 6254
						|| code == 6252
						|| code == 6255
						|| code == 6253
						|| code == 338
						|| code == 339
						|| code == 6410
						|| code == -1010
						|| code == 6411) {
					handleSpecialCode(code, loginType, errMsg);
				} else {
					ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
							errMsg);
				}
				break;
			case 10096:
				refreshOnResume = true;
				initData();
				if (needFinishHub) {
					// 本次需要关闭支付大厅
					openWebUrl(webUrl);
					finishFullPyaHub();
					payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
				}
				break;
			case 10097:
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
						errMsg);
				break;
			case 10098:
				if (needFinishHub) {
					payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
					finishFullPyaHub();
				}
				break;
			case 10099:
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
						errMsg);
				break;
			case 10101:
				// A non-zero login type leads to registration with isWindControl true and
				// isPaySuccess false, skipping the code checks below.
				if (loginType != 0) {
					leadRegister(loginType, (String) msg.obj,
							ViewInfoCache.getInstance().getSmsCode(), false, true);
					break;
				}
				// This list is the 10095 list plus 9876, which handleSpecialCode answers by
				// opening ChargeActivity, and the ILLEGAL_OP_EXCEPTION_6900 code.
				if (code == 123 || code == 9876
						|| code == 6903
						|| code == 6420
						|| code == 6421
						|| code == ErrorWrapper.IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6900
						.getCode()
						|| code == 6251
						|| code == 6254
						|| code == 6252
						|| code == 6255
						|| code == 6253
						|| code == 338
						|| code == 339
						|| code == 6410
						|| code == -1010
						|| code == 6411) {
					handleSpecialCode(code, loginType, errMsg);
				} else {
					ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
							errMsg);
				}
				break;
			case 10103:
				showToastAtCenter("充值成功");
				// The stack is finished back to the pay hub before leadRegister or initData runs.
				ActivityManager.getInstance().finishToPayHub();
				if (loginType != 0) {
					leadRegister(loginType, (String) msg.obj,
							ViewInfoCache.getInstance().getSmsCode(), true, false);
					break;
				}
				initData();
				break;
			case 10104:
				showToastAtCenter(errMsg);
				finish();
				break;
			case 20094:
				finishFullPyaHub();
				// Reports 8888 with an empty sign, unlike the other hub-closing paths, which
				// report the app response sign.
				payCallback.onPayResult(8888, "", "");
				break;
			default:
				// With no matching what, a zero code is ignored and any other code goes to
				// ErrorWrapper.
				if (code == 0) {
					break;
				}
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
						errMsg);
				break;
			}
		}
	}

	/**
	 * Maps a code to one UI reaction: refresh, a bank-card dialog, ErrorWrapper, ChargeActivity,
	 * the subclass bind hooks, or an SMS-resend dialog; codes not listed do nothing.
	 */
	private void handleSpecialCode(int code, int loginType, String errMsg) {
		Logger.log("handleSpecialCode()   code:" + code);
		Logger.log("handleSpecialCode() errMsg:" + errMsg);
		switch (code) {
		case 6903:
			// 从需要登录的组件里回来，都需要刷新页面
			initData();
			break;
		case 6420:
		case 6421:
		case 101:
		case 320:
		case 321:
		case 1001:
			showDialog("你的银行卡绑定时间已过期，请重新绑定或选择其他银行卡");
			break;
		case 339:
			showDialog("你在银行预留的手机号已更改，请重新绑定或选择其他银行卡");
			break;
		case 123:
		case 338:
		case 330:
		case 331:
		case 332:
		case 333:
		case 334:
		case 335:
		case 336:
		case 337:
		case 6999:
		case 6200:
			showDialog(errMsg);
			break;
		case 6900:
		case -1010:
			ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
			break;
		case 9876:
			Intent intent = new Intent();
			intent.setClass(PayBaseActivity.this,
					ChargeActivity.class);
			startActivity(intent);
			break;
		case 351:
		case 6411:
			onBindWarning(errMsg);
			break;
		case 6410:
		case 350:
			onBindError(errMsg);
			break;
		case 340:
		case 341:
		case 342:
		case 343:
		case 344:
		case 6250:
		case 6251:
		case 6252:
		case 6253:
		case 6254:
		case 6255:
			// The confirm listener receives loginType, so the resend step knows which login path
			// is under way.
			new CommonDialog.Builder(PayBaseActivity.this).setTitle("提示")
					.setMessage(errMsg)
					.setPositiveButton("确认", new SmsResendClickListener(PayBaseActivity.this, loginType)).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the registration path; arguments pass to registerUser in the order (name, sms code,
	 * isWindControl as leadFlag, isPaySuccess).
	 */
	void leadRegister(int leadType, String userName, String smsCode,
			boolean isPaySuccess, boolean isWindControl) {
		// 用户名为空时按无用户名注册处理
		if (leadType == 2 && TextUtils.isEmpty(userName)) {
			// Example: leadType 2 with a null name becomes 1, so registerUser gets "" as the user
			// name.
			leadType = 1;
		}
		switch (leadType) {
		case 0:
			if (needFinishHub) {
				finishFullPyaHub();
				payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
			}
			break;
		case 1:
			registerUser("", smsCode, isWindControl, isPaySuccess);
			break;
		case 2:
			registerUser(userName, smsCode, isWindControl, isPaySuccess);
			break;
		case 3:
			Intent intent1 = new Intent();
			intent1.setClass(PayBaseActivity.this,
					AccountSmallAmountPasswordActivity.class);
			intent1.putExtra("leadRegFlag", 3);
			intent1.putExtra("isPaySuccess", isPaySuccess);
			intent1.putExtra("isWindControl", isWindControl);
			// Request code 100 is the one onActivityResult tests to decide whether the hub closes.
			startActivityForResult(intent1, 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Not cancelable, so the dialog ends only through the confirm or cancel listener.
	 */
	private void showDialog(String msg) {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setTitle("提  示")
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确  定", new BankCardBindListener(this));
		builder.setNeutralButton("取  消", new BankCardDismissListener(this));
		builder.show();
	}

	protected abstract void onBindWarning(String errMsg);

	protected abstract void onBindError(String errMsg);

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	protected void onDestroy() {
		if (needFinishHub) {
			webUrl = "";
		}
		// Pairs with the setHandler calls in onCreate and onResume.
		FenteNix.mSDKMain.releaseHandler(handler);
		super.onDestroy();
	}

	/**
	 * 启动网络地址
	 * 
	 * @param url
	 *            网页地址
	 */
	protected final void openWebUrl(String url) {
		// A null or empty url opens nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Logger.log("webUrl:" + url);
		if (!TextUtils.isEmpty(url)) {
			// This is started from FenteNix.mActivity rather than from this activity.
			Intent intent = new Intent(FenteNix.mActivity, WebActivity.class);
			intent.putExtra("PARAM_REQUIRED_STRING_URL", url);
			FenteNix.mActivity.startActivity(intent);
		}
	}

	public void serviceCenter() {
		Intent intent = new Intent(PayBaseActivity.this,
				ServiceCenterActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("requestCode:" + requestCode);
		// After the small-amount password screen, the hub closes with result 0 when needFinishHub
		// is set and the lead flag is 0, or when the flag is 3 whatever needFinishHub is;
		// otherwise the page refreshes.
		if (requestCode == 100) {// 小额支付 密码
			if (needFinishHub
					&& ViewInfoCache.getInstance()
					.getRegLeadFlag() == 0) {
				// 关掉全支付大厅
				finishFullPyaHub();
				payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
			} else if (ViewInfoCache.getInstance().getRegLeadFlag() == 3) {
				finishFullPyaHub();
				payCallback.onPayResult(0, FenteNix.mSDKMain.getAppRespSign(), "");
			} else {
				initData();
			}
		} else {
			// Any other request code refreshes the page.
			initData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payCallback = CallbackUtil.getCallback();
		preferencesHelper = new PreferencesHelper(this);
		FenteNix.mSDKMain.setHandler(handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on resume lets the screen now in front receive messages after another
		// screen has registered its own handler.
		FenteNix.mSDKMain.setHandler(handler);
		if (refreshOnResume) {
			initData();
			refreshOnResume = false;
		}
	}

	/**
	 * modifyPassword and modifyValues open the same check screen and differ only in the MODIFY_KEY
	 * extra; setPassword opens the modify screen instead.
	 */
	public void modifyPassword() {
		Intent intent = new Intent(this, AccountCheckPasswordActivity.class);
		intent.putExtra("MODIFY_KEY", "MODIFY_PASSWORD");
		startActivity(intent);
	}

	public void modifyValues() {
		Intent intent = new Intent(this, AccountCheckPasswordActivity.class);
		intent.putExtra("MODIFY_KEY", "MODIFY_VALUES");
		startActivity(intent);
	}

	public void setPassword() {
		Intent intent = new Intent(this, AccountModifyPasswordActivity.class);
		intent.putExtra("MODIFY_KEY", "SET_PASSWORD");
		startActivity(intent);
	}

	/**
	 * 绑卡或直接充值
	 */
	public final void startBindOrCharge(boolean isCharge, int leadType) {
		// isCharge picks the charge type list; otherwise the filtered pay type list is used.
		ArrayList<Paytype_Schema> list = isCharge ? (ArrayList<Paytype_Schema>) FenteNix.mSDKMain
				.getChargeType() : (ArrayList<Paytype_Schema>) FenteNix.mSDKMain.getmFilterPayType();
		// Only the first entry with PayType 6 is used, because the loop returns after it; if none
		// match, nothing starts.
		for (Paytype_Schema filterPayTypeSchema : list) {
			if (filterPayTypeSchema.PayType != 6) {
				continue;
			}
			// A copy of that entry with an empty description is what the order is built from.
			Paytype_Schema returnSchema = new Paytype_Schema();
			returnSchema.Discount = filterPayTypeSchema.Discount;
			returnSchema.IfSplit = filterPayTypeSchema.IfSplit;
			returnSchema.Minpayfee = filterPayTypeSchema.Minpayfee;
			returnSchema.PayType = filterPayTypeSchema.PayType;
			returnSchema.PayTypeDesc = "";
			if (isCharge) {
				OrderBean orderBean = FenteNix.mSDKMain.buildChargeInfo(
						returnSchema, leadType);
				// Both branches set setPayByBind(0) before handing the order to the SDK, with this
				// activity as the context.
				orderBean.setPayByBind(0);
				FenteNix.mSDKMain.startCharge(orderBean, this);
			} else {
				OrderBean orderBean = FenteNix.mSDKMain
						.bulidBindCardInfo(returnSchema);
				orderBean.setPayByBind(0);
				FenteNix.mSDKMain.startPay(orderBean, this);
			}
			return;
		}
	}

	/**
	 * Builds a registration request (setLogin false) and hands it to userRegister.
	 */
	final void registerUser(String uname, String code, boolean leadFlag,
			boolean isPaySuccess) {
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setLogin(false);
		int payType = Cashier.instance().getmCurrPaytypeSchema().PayType;
		// leadFlag wins first (reg type 4), then pay type 16 (type 2), then pay type 6 with a
		// non-empty name, which sets name and SMS code but no reg type, and otherwise type 1.
		// Example: leadFlag false, pay type 6, name "abc" takes the third branch.
		if (leadFlag) {
			loginEntity.setRegType(4);
			loginEntity.setPhoneOccupied(true);
			loginEntity.setPaySuccess(isPaySuccess);
		} else if (payType == 16) {
			loginEntity.setRegType(2);
			loginEntity.setPhoneOccupied(true);
			loginEntity.setPaySuccess(isPaySuccess);
		} else if (payType == 6 && !"".equals(uname)) {
			loginEntity.setPhoneOccupied(false);
			loginEntity.setUserName(uname);
			loginEntity.setSmsCode(code);
			loginEntity.setPaySuccess(isPaySuccess);
		} else {
			loginEntity.setRegType(1);
			loginEntity.setPhoneOccupied(true);
			loginEntity.setPaySuccess(isPaySuccess);
		}
		FenteNix.mSDKMain.userRegister(this,loginEntity);
	}

	/**
	 * Builds a login request with reg type 3 and back navigation allowed, passing isSwitch and
	 * isReg through, and sends it to userAuth.
	 */
	public void acount(boolean isSwitch, boolean isReg) {
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setRegType(3);
		loginEntity.setIsAccountSw(isSwitch);
		loginEntity.setShowReg(isReg);
		loginEntity.setLogin(true);
		loginEntity.setPhoneOccupied(true);
		loginEntity.setCanBack(true);
		FenteNix.mSDKMain.userAuth(this, loginEntity);
	}



}
