/*
 * Handles the phone check started by LoginView's registration submit. On code 0 it opens
 * RegSetPwdActivity for a result with request code 100. It passes the entity, the phone and SMS
 * code captured at submit time, and the entity's occupied and pay-success flags. Codes -99 and -2
 * show the server message as a centred toast, and any other code does nothing.
 */
package com.fentenix.openid.channel.ipay;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.openid.channel.ipay.login.LoginManager;
import com.fentenix.openid.channel.ipay.ui.RegSetPwdActivity;

// 手机号码验证回调
final class PhoneCheckCallback implements LoginManager.LoginRequestCallback {
	final LoginView loginView;
	final String userName;
	final String smsCode;

	PhoneCheckCallback(LoginView loginView, String userName, String smsCode) {
		this.loginView = loginView;
		this.userName = userName;
		this.smsCode = smsCode;
	}

	@Override
	public final void onResult(int errorCode, String errorMsg) {
		if (errorCode == 0) {
			Intent intent = new Intent();
			intent.putExtra(IpayOpenidApi.TAG, loginView.entity);
			intent.putExtra("REQUEST_STRING_USERNAME", userName);
			intent.putExtra("REQUEST_STRING_SMSCODE", smsCode);
			intent.putExtra("REQUEST_STRING_ISPHONE_OCCUPID", loginView.entity.isPhoneOccupied());
			// The same extra keys are used by IpayOpenidApi when it opens RegSetPwdActivity
			// directly.
			intent.putExtra("REQUEST_STRING_ISPAYSUCCESS", loginView.entity.isPaySuccess());
			intent.setClass(loginView.activity, RegSetPwdActivity.class);
			loginView.activity.startActivityForResult(intent, 100);
		} else if (errorCode == -99) {
			Toast toast = Toast.makeText(loginView.activity,
					errorMsg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (errorCode == -2) {
			Toast toast = Toast.makeText(loginView.activity,
					errorMsg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
