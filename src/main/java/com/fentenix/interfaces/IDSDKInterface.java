/*
 * Contract for a plug-in that authenticates and registers users from a LoginEntity and reports
 * results through IAuthCallback.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.callback.IAuthCallback;

/**
 * 标识(登录/注册)插件接口
 */
public interface IDSDKInterface {
	void userAuth(Activity activity, LoginEntity loginEntity, IAuthCallback callback);

	void userRegister(Activity activity, LoginEntity loginEntity, IAuthCallback callback);

	void clearUserDC(Activity activity);
}
