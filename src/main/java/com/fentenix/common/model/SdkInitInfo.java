/*
 * Holds five final strings about one SDK start (versions, device, app id, platform); report stores
 * it under the key "sdk".
 */
package com.fentenix.common.model;

/**
 * SDK初始化统计
 */
public class SdkInitInfo {
	public final String version;
	public final String sdkVersion;
	public final String deviceInfo;
	public final String appId;
	public final String platform;

	public SdkInitInfo(String version, String sdkVersion, String deviceInfo, String appId, String platform) {
		this.version = version;
		this.sdkVersion = sdkVersion;
		this.deviceInfo = deviceInfo;
		this.appId = appId;
		this.platform = platform;
	}
}
