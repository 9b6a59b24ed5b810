package com.fentenix.sms.model;

public class AppData {
	
	public static String payVersion = "A_A_1.4.0"; //支付版本
	public static String appID = ""; //应用ID
	public static String sdkChannel = ""; //渠道信息
	public static String notify_url = ""; //异步通知地址
	public static String imei = ""; //机器码	
	public static String imsi = ""; //卡标号
	public static String phoneNum = ""; //手机号码
	public static String packageName = ""; //包名
	public static String appName = ""; //应用程序名
	public static String versionCode = ""; //应用程序版本
	
	
	public static final int CLIENT_TIMEOUT = 5; //请求生成订单超时
	public static final int CLIENT_SO_TIMEOUT = 5; //请求确认支付结果超时
	public static final int RETRY_TIMES = 1; //断网重连次数
	
}
