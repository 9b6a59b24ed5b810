/*
 * Launches screens of the external payment plugin app for order payment and account recharge, but
 * only after an update check for that plugin. Each public static entry stores the caller's context
 * in mContext, wraps its launch in the shared static runnable, and passes a callback to
 * checkApkUpdate on the single instance p. checkApkUpdate runs the updater on a new thread that
 * has its own looper. When no update is reported, the callback runs the launch at once. When the
 * updater asks through its callback, the update dialog decides instead: confirming starts a
 * download, and cancelling still launches if the installed plugin is new enough. Results return to
 * the calling Activity's onActivityResult under the request codes declared here.
 */
package com.galtaria.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galtaria.util.LoggerHelper;
import com.galtaria.util.PackageUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * 与App端交互的API
 */
public class Plugin {

	public static final String TAG = "Plugin";

	/** 支付类型字段，1表示缴费业务 */
	private static final String PAY_TYPE_BILLPAY = "1";

	/** 需要安装成功插件标志 */
	public static int INSTALL_NEEDED = -1;

	/**
	 * Every entry call overwrites this. The update dialog and the version check on cancel both
	 * read it, so they use the context of the latest call.
	 */
	public static Context mContext;
	
	
	/**
	 * Lower bound used when the user declines an update. Only installed plugin versions above this
	 * one still launch.
	 */
	public static final String FILTER_APK_VERSION ="3.1.0"; //插件版本比较基准

	/**
	 * Each constant is both the key read from the caller's Hashtable and the Bundle key sent to
	 * the plugin. MERCHANTUSERACOUNT's value is "USERACCOUNT". PAYTYPE is only read to pick the
	 * target screen and is not forwarded.
	 */
	public static final String MERCHANTID = "MERCHANTID"; // 商户号
	public static final String SUBMERCHANTID = "SUBMERCHANTID";//  子商户号 
	public static final String BUSITYPE = "BUSITYPE"; // 业务类型
	public static final String MAC = "MAC"; // 签名字符串
	public static final String MERCHANTPWD = "MERCHANTPWD"; // 商户密码
	public static final String ORDERSEQ = "ORDERSEQ"; // 随机字符串
	public static final String ORDERREQTRANSEQ = "ORDERREQTRANSEQ"; // 合作方订单号
	public static final String ORDERTIME = "ORDERTIME"; // 订单时间
	public static final String ORDERVALIDITYTIME = "ORDERVALIDITYTIME"; // 订单失效时间
	public static final String ORDERAMOUNT = "ORDERAMOUNT"; // 订单金额，单位为元
	public static final String PRODUCTDESC = "PRODUCTDESC"; // 订单内容
	public static final String SDKVERSIONCODE = "SDKVERSIONCODE"; // sdk版本信息
	public static final String SESSIONKEY = "SESSIONKEY"; // 会话号
	public static final String OTHERFLOW = "OTHERFLOW"; // 可以挪用字段      
	public static final String CUSTOMERID = "CUSTOMERID"; // 付款钱包，可以挪用字段
	public static final String PRODUCTAMOUNT = "PRODUCTAMOUNT"; // 商品金额，可以挪用字段
	public static final String ATTACHAMOUNT = "ATTACHAMOUNT"; // 附加金额，可以挪用字段      
	public static final String CURTYPE = "CURTYPE"; // 币种 
	public static final String BACKMERCHANTURL = "BACKMERCHANTURL"; // 返回商家URL		                          
	public static final String ATTACH = "ATTACH"; // 商家数据包，可以挪用字段
	public static final String PRODUCTID = "PRODUCTID"; // 商品代码，可以挪用字段
	public static final String USERIP = "USERIP"; // 用户IP，可以挪用字段
	public static final String DIVDETAILS = "DIVDETAILS"; // 分帐信息，可以挪用字段
	public static final String SIGNTYPE = "SIGNTYPE"; // 签名方式，可以挪用字段
                       
	public static final String ACCOUNTID = "ACCOUNTID"; // 商户的账户编号
	public static final String KEY = "KEY"; // 密钥
	public static final String PAYTYPE = "PAYTYPE"; // 支付类型
	public static final String MERCHANTPHONE = "MERCHANTPHONE";// 商户手机号
	public static final String MERCHANTUSERACOUNT = "USERACCOUNT";// 商户用户绑定的账号
                                  
                                    
	private static final String ERR_FEILD_ORDAMOUNT = "ORDAMOUNT";
	/**
	 * Sent under "error_feild" when a bill payment is above LIMIT_BILL_ORDER_AMOUNT.
	 */
	private static final String ERR_FEILD_ORDAMOUNT_LIMIT = "ORDAMOUNT_LIMIT";

	// 请求码
	public static final int REQUEST_SUBMIT_ORDER = 1000; // 提交请求码

	/**
	 * Request codes for the two recharge screens, which let onActivityResult tell these flows
	 * apart from REQUEST_SUBMIT_ORDER.
	 */
	public static final int REQUEST_BESTPAY_EXCHARGE = 1001; // 充值请求码
	public static final int REQUEST_THIRDPART_EXCHARGE = 1002; // 非天翼账号登录充值请求码

	/**
	 * Only the Hashtable form of pay sends this, as an int under SDKVERSIONCODE.
	 */
	public static final int SDK_VERSION_CODE = 1;
	
	/**
	 * 检测插件更新的结果，true表示需要更新
	 */
	public static boolean isUpdate = true;

	/**
	 * Static entries reach checkApkUpdate and the dialog through this one instance, so builder and
	 * dialog are shared across all calls.
	 */
	static Plugin p = new Plugin();

	public final int MESSAGE_SHOW_UPDATE_DIALOG = 1;// 显示是否更新的dialog

	public final int MESSAGE_SHOW_UPDATE_DOWLOAD = 5;

	/**
	 * 支付时的金额传输限制
	 */
	private static final float LIMIT_BILL_ORDER_AMOUNT = 50f;

	/**
	 * Overriding dispatchMessage sends every message to this main-thread handler through the
	 * switch below, so handleMessage is never reached. The what MESSAGE_SHOW_UPDATE_DIALOG
	 * dismisses the current dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {   //创建一个绑定主线程的Handler
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW_UPDATE_DIALOG:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	AlertDialog.Builder builder = null;

	/**
	 * alertUpdateDialog sets this through builder.show(). checkApkUpdate attaches its dismiss
	 * listener right after that call, so this must be the dialog just shown.
	 */
	Dialog dialog = null;

	/**
	 * 支付 使用字符串传递订单支付参数
	 * 
	 * @param context
	 * @param paymentParams
	 *            订单相关的信息
	 */
	public static void pay(final Context context, final String paymentParams) {
		// Stored before the update check because the dialog is built later, on another thread,
		// from this context.
		mContext = context;
		// The launch is deferred into the shared static runnable. It runs either from the
		// no-update callback or from the dialog's cancel button.
		runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The string form forwards the caller's parameter string unchanged under one key.
				// Unlike the Hashtable form, it does no amount check.
				bundle.putString("ORDERPARAMS", paymentParams);
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.PaymentActivity"));
				// The cast is inside the try, so a context that is not an Activity, or a plugin
				// screen that cannot be started, is only logged.
				try {
					((Activity) context).startActivityForResult(intent, REQUEST_SUBMIT_ORDER);
				} catch (Exception e) {
					Log.e(TAG, "lunch error message:" + e.getMessage());
				}
			}
		};
		// execute returns isUpdate, which checkApkUpdate has already set to false by the time it
		// calls this.
		p.checkApkUpdate(context, new CallBack() {
			@Override
			public boolean execute() {
				if (runnable != null) {
					runnable.run();
				}
				return isUpdate;
			}
		});
	}

	/**
	 * 支付 使用Hashtable传递订单支付参数
	 * 
	 * @param context
	 * @param params
	 *            订单相关的信息，以参数名为键
	 */
	public static void pay(final Context context, final Hashtable<String, String> params) {
		mContext = context;
		runnable = new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString(MERCHANTID, params.get(MERCHANTID));
				// Optional fields are sent as "" when they are absent or empty, so the plugin
				// never gets null for them. Fields such as MERCHANTID are copied as they are and
				// may be null.
				if (TextUtils.isEmpty(params.get(SUBMERCHANTID))) {
					bundle.putString(SUBMERCHANTID, "");
				} else {
					bundle.putString(SUBMERCHANTID, params.get(SUBMERCHANTID));
				}
				bundle.putString(BUSITYPE, params.get(BUSITYPE));
				bundle.putString(MAC, params.get(MAC));
				bundle.putString(MERCHANTPWD, params.get(MERCHANTPWD));
				bundle.putString(ORDERSEQ, params.get(ORDERSEQ));
				bundle.putString(ORDERREQTRANSEQ, params.get(ORDERREQTRANSEQ));
				bundle.putString(ORDERTIME, params.get(ORDERTIME));
				bundle.putString(ORDERVALIDITYTIME, params.get(ORDERVALIDITYTIME));
				bundle.putString(PRODUCTDESC, params.get(PRODUCTDESC));
				bundle.putInt(SDKVERSIONCODE, SDK_VERSION_CODE);

				bundle.putString(SESSIONKEY, params.get(SESSIONKEY));
				if (TextUtils.isEmpty(params.get(OTHERFLOW))) {
					bundle.putString(OTHERFLOW, "");
				} else {
					bundle.putString(OTHERFLOW, params.get(OTHERFLOW));
				}
				if (TextUtils.isEmpty(params.get(CUSTOMERID))) {
					bundle.putString(CUSTOMERID, "");
				} else {
					bundle.putString(CUSTOMERID, params.get(CUSTOMERID));
				}
				if (TextUtils.isEmpty(params.get(PRODUCTAMOUNT))) {
					bundle.putString(PRODUCTAMOUNT, "");
				} else {
					bundle.putString(PRODUCTAMOUNT, params.get(PRODUCTAMOUNT));
				}
				if (TextUtils.isEmpty(params.get(ATTACHAMOUNT))) {
					bundle.putString(ATTACHAMOUNT, "");
				} else {
					bundle.putString(ATTACHAMOUNT, params.get(ATTACHAMOUNT));
				}
				bundle.putString(CURTYPE, params.get(CURTYPE));
				bundle.putString(BACKMERCHANTURL, params.get(BACKMERCHANTURL));
				if (TextUtils.isEmpty(params.get(ATTACH))) {
					bundle.putString(ATTACH, "");
				} else {
					bundle.putString(ATTACH, params.get(ATTACH));
				}
				if (TextUtils.isEmpty(params.get(PRODUCTID))) {
					bundle.putString(PRODUCTID, "");
				} else {
					bundle.putString(PRODUCTID, params.get(PRODUCTID));
				}
				bundle.putString(USERIP, params.get(USERIP));
				if (TextUtils.isEmpty(params.get(DIVDETAILS))) {
					bundle.putString(DIVDETAILS, "");
				} else {
					bundle.putString(DIVDETAILS, params.get(DIVDETAILS));
				}

				bundle.putString(ACCOUNTID, params.get(ACCOUNTID));
				bundle.putString(KEY, params.get(KEY));

				if (TextUtils.isEmpty(params.get(MERCHANTUSERACOUNT))) {
					bundle.putString(MERCHANTUSERACOUNT, "");
				} else {
					bundle.putString(MERCHANTUSERACOUNT, params.get(MERCHANTUSERACOUNT));
				}
				if (TextUtils.isEmpty(params.get(MERCHANTPHONE))) {
					bundle.putString(MERCHANTPHONE, "");
				} else {
					bundle.putString(MERCHANTPHONE, params.get(MERCHANTPHONE));
				}
				
				Intent intent = new Intent();
				String orderAmount = params.get(ORDERAMOUNT);
				String payType = params.get(PAYTYPE);
				double amount = 0.0;
				// amountFlag starts true and any failed check clears it. The order is launched
				// only if it is still true.
				boolean amountFlag = true;
				try {
					amount = Double.parseDouble(orderAmount);// 传入的amount必须是double类型
				} catch (Exception e) {
					amountFlag = false;
				}
				if (amountFlag) {
					// Worked cases: "12.3" is accepted and sent as "12.30". "12.345" is refused
					// because it has more than two decimals. "12" has no dot, gets scale 2, and is
					// sent as "12.00". "-1.5", "0" and "-2" are refused because an amount must be
					// above zero. A null or non-numeric amount already failed parseDouble above.
					if (amount > 0 && orderAmount.contains(".")) {
						int index = orderAmount.lastIndexOf(".");
						if (orderAmount.substring(index + 1).length() > 2) {
							// 表示小数部分大于两位
							amountFlag = false;
						}
					} else if(amount > 0 && !orderAmount.contains(".")){
						//进行截位操作
						BigDecimal bd = new BigDecimal(orderAmount);
						String orderstr = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();          //如果不加setscale，小数会不正确
						amount = Double.parseDouble(orderstr);
					} else {
						// orderAmount格式不正确
						amountFlag = false;
					}
				}
				if (!amountFlag) { // 订单金额的格式不合法
					// A refused amount only shows a toast. No screen is started, so no result
					// reaches the caller.
					Toast.makeText(context, "金额输入不正确,单位是元,小数点后两位", Toast.LENGTH_SHORT).show();
				} else {
					// amount格式没问题，将amount转化为只有两位小数点的字符串
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					// PAYTYPE "1" routes to the bill-pay screen, capped at 50 yuan. For example,
					// 50 is sent as "50.00", while 50.01 goes to the check-failed screen instead.
					if (PAY_TYPE_BILLPAY.equals(payType)) {

						// 缴费的单笔限额为50
						if (amount > LIMIT_BILL_ORDER_AMOUNT) {
							// 订单超过限制
							markErrFeildForIntent(intent, ERR_FEILD_ORDAMOUNT_LIMIT);
						} else {
							bundle.putString(ORDERAMOUNT, decimalFormat.format(amount));
							intent.putExtras(bundle);
							intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
									"com.chinatelecom.bestpayplugin.BillPayActivity"));
						}
					} else {
						bundle.putString(ORDERAMOUNT, decimalFormat.format(amount));
						intent.putExtras(bundle);
						intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
								"com.chinatelecom.bestpayplugin.PaymentActivity"));
					}
					// When the limit check failed, the intent carries only the error field and
					// targets the check-failed screen, so none of the order bundle is sent.
					try {
						((Activity) context).startActivityForResult(intent, REQUEST_SUBMIT_ORDER);
					} catch (Exception e) {
						Log.e(TAG, "lunch error message:" + e.getMessage());
					}
				}
			}
		};
		p.checkApkUpdate(context, new CallBack() {
			@Override
			public boolean execute() {
				if (runnable != null) {
					runnable.run();
				}
				return isUpdate;
			}
		});
	}

	/**
	 * 天翼账户充值界面 (使用翼支付账户登录充值)
	 * 
	 * @param context
	 * @param phoneNum
	 *            手机号参数
	 */

	public static void yzfClientRecharge(final Context context,final String phoneNum) {
		// Follows the same deferred-launch pattern as pay. The phone number goes unchecked under
		// RECHARGEPARAMS, and the result comes back with REQUEST_BESTPAY_EXCHARGE.
		mContext = context;
		runnable = new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.RechargeMainActivity"));

				final Bundle bundle = new Bundle();
				bundle.putString("RECHARGEPARAMS", phoneNum);
				intent.putExtras(bundle);
				try {
					((Activity) context).startActivityForResult(intent, REQUEST_BESTPAY_EXCHARGE);
				} catch (Exception e) {
					Log.e(TAG, "lunch error message:" + e.getMessage());
				}
			}
		};
		p.checkApkUpdate(context, new CallBack() {
			@Override
			public boolean execute() {
				if (runnable != null) {
					runnable.run();
				}
				return isUpdate;
			}
		});
	}
	
	/**
	 * 其它账户充值 (用户可以使用翼支付外的用户登录充值，播天翼账号也可以使用翼支付账户登录)
	 * 
	 * @param context
	 * @param phoneNum
	 *            手机号参数
	 */

	public static void userClientRecharge(final Context context,final String phoneNum) {
		// Same as yzfClientRecharge, but it opens the login recharge screen and reports with
		// REQUEST_THIRDPART_EXCHARGE.
		mContext = context;
		runnable = new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.RechargeLoginActivity"));

				final Bundle bundle = new Bundle();
				bundle.putString("RECHARGEPARAMS", phoneNum);
				intent.putExtras(bundle);
				try {
					((Activity) context).startActivityForResult(intent, REQUEST_THIRDPART_EXCHARGE);
				} catch (Exception e) {
					Log.e(TAG, "lunch error message:" + e.getMessage());
				}
			}
		};
		p.checkApkUpdate(context, new CallBack() {
			@Override
			public boolean execute() {
				if (runnable != null) {
					runnable.run();
				}
				return isUpdate;
			}
		});
	}

	/**
	 * 标记错误字段
	 */
	private static void markErrFeildForIntent(Intent intent, String feild) {
		// Builds a fresh Bundle that holds only the error field. putExtras merges it into the
		// intent, and the component becomes the check-failed screen.
		Bundle msgBundle = new Bundle();
		msgBundle.putString("error_feild", feild);
		intent.putExtras(msgBundle);
		intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
				"com.chinatelecom.bestpayplugin.widget.CheckFailedActivity"));
		
	}

	/**
	 * 弹出版本更新对话框
	 * 
	 * @param callback
	 *            确认更新后执行的回调
	 */
	public void alertUpdateDialog(final CallBack callback) {	
		// The dialog is built from mContext on the calling thread. Called from checkApkUpdate,
		// that is the worker thread with a prepared looper, which then delivers the button clicks.
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		builder.setMessage("发现新版本，是否要更新？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Without mounted external storage, confirming only dismisses the dialog and shows
				// a toast. No download starts and the request is not launched.
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					 dialog.dismiss();
					 Toast.makeText(mContext, "SD卡不存在", Toast.LENGTH_LONG).show();
				}else{
					try{
						// Dismissing first fires the dismiss listener that quits the looper. The
						// download then runs on the separate thread that callback starts, and the
						// request is not launched on this path.
						dialog.dismiss();
						callback.execute();
					}catch(Exception e){
						e.printStackTrace();
						dialog.dismiss();
					}
				}
			}
				
					
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (runnable != null) {
					/**
					 * 取消更新后，还是要检测当前的插件版本才行
					 */
					PackageInfo packageInfo = PackageUtils.getPackageInfo(mContext.getPackageManager(), "com.chinatelecom.bestpayplugin");
					// Cancelling still launches the request when the installed plugin is newer
					// than FILTER_APK_VERSION. versionName is compared part by part, numerically,
					// so "3.1.1" and "10.0.0" pass and "3.1.0" itself does not. A missing plugin
					// blocks the launch.
					if(packageInfo !=null && CheckApkUpdater.compareVersion(packageInfo.versionName, FILTER_APK_VERSION) > 0) {
						runnable.run();
					}
				}

			}
		});
		// Back press cannot close the dialog, so the user must pick one of the two buttons, and
		// each of them dismisses it.
		builder.setCancelable(false);
		// show() returns without waiting, so checkApkUpdate goes on and attaches the dismiss
		// listener afterwards.
		dialog = builder.show();

	}
	
	/**
	 * All four entry points share this runnable, and each call replaces it. If a later call comes
	 * before the check finishes, its launch is the one that runs.
	 */
	static Runnable runnable;

	/** 因为不确定检测更新无需多长时间，所以这里需要重新启动一个线程，然后让外面跟着等待， **/
	private void checkApkUpdate(final Context context, final CallBack callback) {
		// Created on the caller's thread. The confirm path later calls downloadApk on this same
		// instance from a separate thread.
		final CheckApkUpdater cau = new CheckApkUpdater(context);
		new Thread(new Runnable() {
			/** The update dialog is up: its buttons run on this thread's looper, which ends with the dialog. */
			boolean asking;

			@Override
			public void run() {
				// 检查是否有更新
				Looper.prepare();
				// isUpdate takes apkUpdater's result. If the updater calls the inner callback, the
				// dialog is shown and asking records that the looper must keep running for its
				// buttons.
				isUpdate = cau.apkUpdater(context, new CallBack() {

					@Override
					public boolean execute() {
						alertUpdateDialog(new CallBack() {	
							@Override
							public boolean execute() {
								new Thread(new Runnable() {
									@Override
									public void run() {
										cau.downloadApk();
									}
								}).start();
								return false;
							}
						});
						asking = true;
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface d) {
								// Both buttons dismiss the dialog, so either choice ends the loop
								// and the thread once its click handler has finished.
								Looper.myLooper().quitSafely();
							}
						});
						return false;
					}
				});
				// With no update, the launch runs directly on this worker thread.
				if (!isUpdate) {
					LoggerHelper.d("geek2", "bool2:" + isUpdate);
					callback.execute(); //如果不需要更新，则执行之前的线程
				}
				// If no dialog was shown, quitting before loop makes loop return once pending
				// messages are handled, which ends the thread. Otherwise the dialog's dismiss
				// listener does the quitting.
				if (!asking) {
					Looper.myLooper().quitSafely();
				}
				Looper.loop();
			}
		}).start();	
	}	
		

}
