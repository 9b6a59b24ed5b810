/*
 * Receives LoginManager's login outcome for a LoginView. After the base listener has run, it logs
 * the code and forwards it through LoginView.sendLoginResult. On code 0 it also finishes the login
 * activity and any live RegistActivity, so neither screen stays on the back stack.
 */
package com.fentenix.openid.channel.ipay;

import android.app.Activity;

import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.login.LoginManager;
import com.fentenix.openid.channel.ipay.ui.RegistActivity;
import com.fentenix.utils.Logger;

//登录结果回调
final class LoginResultCallback extends LoginManager.LoginResultListener {
	final LoginView loginView;

	LoginResultCallback(LoginView loginView, Activity context) {
		super(context);
		this.loginView = loginView;
	}

	@Override
	public final void onLoginResult(int errorCode, String account,
			String userDc, String errorMsg, Response result) {
		super.onLoginResult(errorCode, account, userDc, errorMsg, result);
		Logger.debug("登录完成:" + errorCode);
		if (errorCode == 0) {
			// sendLoginResult also finishes the activity when the code is 0.
			LoginView.sendLoginResult(loginView, errorCode, result);
            loginView.activity.finish();
            
            if(RegistActivity.activityInstance != null)
            {
            	RegistActivity.activityInstance.finish();
            }
		} else {
			LoginView.sendLoginResult(loginView, errorCode, result);
		}
	}
}
