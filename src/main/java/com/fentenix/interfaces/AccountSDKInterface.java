package com.fentenix.interfaces;

/**
 * 账户插件接口
 */
public interface AccountSDKInterface {
}
