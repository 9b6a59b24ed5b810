/*
 * Acts as the static entry point of the SDK. init saves the screen orientation and app id, starts
 * PayManager and reports app and device statistics. startPay then validates its arguments, records
 * the one pending payment in static fields, wraps the caller's callback through CallbackUtil and
 * hands control to SDKMain. startPay refuses to run until init has stored a non-empty app id. A
 * non-null mPayResultCallback marks a payment in progress; it is cleared when the wrapped callback
 * fires or when startup throws IllegalArgumentException.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.core.PayManager;
import com.fentenix.common.report.StatReporter;
import com.fentenix.common.model.AppInfo;
import com.fentenix.common.model.SdkInitInfo;
import com.fentenix.common.model.ExtraInfo;
import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.utils.ParamChecker;
import com.fentenix.utils.IdProvider;
import com.fentenix.utils.DeviceInfo;
import com.fentenix.utils.Logger;
import com.fentenix.utils.Analytics;

/**
 * SDK入口类
 */
public class FenteNix {
	public static Activity mActivity;
	public static SDKMain mSDKMain;
	/** 设置屏幕方向为横屏 */
	public static final int LANDSCAPE = 0;
	/** 设置屏幕方向为竖屏 */
	public static final int PORTRAIT = 1;
	public static int mScreenType = PORTRAIT;
	public static String mAppID = "";
	
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;
	public static final int PAY_ERROR = 3;
	public static final int PAY_SMSING = 8888;//短信发送中
	
	public static final int PAY_FAIL_DEFAULT = 999;//支付失败原因不明
	
	/**
	 * Set for the duration of one payment and reset to null when a result arrives. startPay uses
	 * it to reject a second call while a payment is pending.
	 */
	public static IPayResultCallback mPayResultCallback;
	public static String mCpOrderID = "";

	public static final int PAY_ERROR_110 = 1010;
	public static final int PAY_ERROR_206 = 2020;
	
	public static final int PAY_ERROR_500 = 4210;
	public static final int PAY_ERROR_501 = 4230;
	public static final int PAY_ERROR_502 = 4230;
	public static final int PAY_ERROR_503 = 4240;
	public static final int PAY_ERROR_504 = 4240;
	public static final int PAY_ERROR_505 = 4240;
	public static final int PAY_ERROR_506 = 4240;
	public static final int PAY_ERROR_507 = 4100;
	public static final int PAY_ERROR_508 = 4112;
	public static final int PAY_ERROR_511 = 509;
	public static final int PAY_ERROR_515 = 4101;
	public static final int PAY_ERROR_516 = 4111;
	public static final int PAY_ERROR_518 = 4102;
	
	/**
	 * Lists 15 result codes. Several entries share a value, for example 4230 twice and 4240 four
	 * times.
	 */
	public static final int[] ERROR_TO_CP = { 
		PAY_ERROR_110,
		PAY_ERROR_206,
		PAY_ERROR_500,
		PAY_ERROR_501,
		PAY_ERROR_502,
		PAY_ERROR_503,
		PAY_ERROR_504,
		PAY_ERROR_505,
		PAY_ERROR_506,
		PAY_ERROR_507,
		PAY_ERROR_508,
		511,
		PAY_ERROR_515,
		PAY_ERROR_516,
		PAY_ERROR_518
	};
	
	
	public static String getAcid(){
		String acid = IdProvider.get();
		
		// An empty id and the value "999" are both replaced by the same readable message.
		if(TextUtils.isEmpty(acid) || acid.equals("999")){
			acid = "您还没有打标";
		}
		return acid;
	}
	
	/**
	 * 
	 * @param screenType
	 *            屏幕方向。(横屏/竖屏) {@link #PORTRAIT} or {@link #LANDSCAPE}
	 */
	public static void init(Activity activity, int screenType, String appid) {
		try {
			// The orientation is persisted before the arguments are validated, so even a rejected
			// screenType is written to "fentenix_config".
			SharedPreferences.Editor editor = activity.getSharedPreferences("fentenix_config", Activity.MODE_PRIVATE).edit();
			editor.putInt("mark_landscape", screenType);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("screenType saved to sharedPrefences failed");
		}
		Logger.info("开始调用应用init接口!!");

		// Both the app id and the screen type must pass. A screenType of 2 is rejected because it
		// is greater than PORTRAIT (1).
		if (!TextUtils.isEmpty(appid) && screenType <= PORTRAIT) {
			mAppID = appid;
			mScreenType = screenType;
			PayManager.getInstance().init(activity.getApplicationContext());
			PayManager.getInstance().appId = mAppID;

			initStat(activity, appid, screenType);//初始化统计

		} else {
			Toast.makeText(activity,"please sure appId is not empty or param screenType is 0 or 1",Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	public static void initStat(Activity activity,String appid,int screenType){

		// app & device 统计

		// 获取设备信息
		String deviceInfo = DeviceInfo.get(activity);

		SdkInitInfo sdkInfo = new SdkInitInfo(ABSHeader.Version, ABSHeader.Version_SDK,
				deviceInfo, appid, "phone");

		// 获得包信息
		AppInfo appInfo = null;
		PackageManager pm = activity.getPackageManager();
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					activity.getPackageName(), 0);
			PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(),
					0);

			String installTime = "";
			// firstInstallTime is only read on API levels above 8; otherwise installTime stays an
			// empty string.
			if (Build.VERSION.SDK_INT > 8)
				installTime += packInfo.firstInstallTime;
			appInfo = new AppInfo(applicationInfo.name, applicationInfo.packageName, packInfo.versionCode + "", installTime, "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.error("statistics package name not found");
		}

		// Each extra field is reported as "N/A".
		ExtraInfo extraInfo = new ExtraInfo("N/A", "N/A", "N/A", "N/A",
				"N/A", "N/A");

		// If the package lookup failed, appInfo is still null here and is passed on as null.
		// Analytics is initialized after the report, and the "init" event is logged before the
		// reporter is flushed.
		StatReporter.report(activity, sdkInfo, appInfo, extraInfo);
		Analytics.init();        // 初始化埋点统计
		Analytics.onEvent("init",null);
		StatReporter.flush();

	}
	
	
	public static void startPay(final Activity activity, String CpOrder,
			final IPayResultCallback paymentcallback) {

		if (TextUtils.isEmpty(mAppID)) { // 如果未调用init方法
			Toast.makeText(activity, "请先执行init方法", Toast.LENGTH_SHORT).show();
			Logger.warn("appid is null ");
			return;
		}
		if (activity == null) {
			Logger.warn("startPay -- activity is null ");
			return;
		}

		if (paymentcallback == null) {
			Toast.makeText(activity, "startPay -- IPayResultCallback is null ",
					Toast.LENGTH_SHORT).show();
			Logger.warn("startPay 回调地址不能为空");
			return;
		}

		if (ParamChecker.isEmpty(CpOrder)) {
			Toast.makeText(activity, "startPay -- params is null ",
					Toast.LENGTH_SHORT).show();
			Logger.warn("startPay paramUrl 参数不能为空");
			return;
		}
		Logger.warn("CpOrder :" + CpOrder);

		// A second startPay while one is pending returns silently, without calling the new
		// callback.
		if (mPayResultCallback != null) { // 避免重复点击调用
			Logger.warn("请勿重复提交");
			return;
		}

		try {
			Logger.info("开始提交");
			// These static fields are set before SDKMain is created, so later steps can read the
			// current order, activity and callback.
			mPayResultCallback = paymentcallback;
			mCpOrderID = CpOrder;
			mActivity = activity;

			mSDKMain = SDKMain.getInstance(mActivity, mScreenType);
			mSDKMain.setStrPayInfo(CpOrder);

			mSDKMain.init(mAppID, CpOrder);

			Analytics.start();        // 开始埋点统计

			// The wrapper forwards the result to the caller and then clears mPayResultCallback,
			// which allows the next startPay.
			CallbackUtil.setCallback(new IPayResultCallback() {

				@Override
				public void onPayResult(int resultCode, String signvalue,
						String resultInfo) {
					paymentcallback.onPayResult(resultCode, signvalue,
							resultInfo);
					mPayResultCallback = null;
					Logger.info("支付完成 RetCode" + resultCode + "ResultInfo"
							+ resultInfo);
				}
			});

			Analytics.onEvent("call_startpay",null);
			// 之后的流程走CallbackUtil返回

			mSDKMain.onPreCallPayHub();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Logger.info("开始支付异常：参数异常");
			// Reports failure through the stored callback and clears it, so a failed start does
			// not block later payments.
			mPayResultCallback.onPayResult(FenteNix.PAY_FAIL_DEFAULT, "",
					"系统异常");
			mPayResultCallback = null;
		}

	}
}
