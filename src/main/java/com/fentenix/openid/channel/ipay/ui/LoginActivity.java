/*
 * Shows a LoginView built from the LoginEntity in the intent; its goto-register link opens the
 * opposite page (login opens RegistActivity, register opens LoginActivity) with the entity's flags
 * copied. RegistActivity extends this class, so the same code serves both pages. An OK result from
 * the opened page is passed back and closes this page too, so a finished flow unwinds the whole
 * chain.
 */
package com.fentenix.openid.channel.ipay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.openid.channel.ipay.IpayOpenidApi;
import com.fentenix.openid.channel.ipay.LoginView;
import com.fentenix.ui.resource.ResourceLookup;

/**
 * 登录页: LoginView(登录方式); "注册"转到注册页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	LoginEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The entity must be present in the intent, because onClick reads it without a null check.
		entity = (LoginEntity) getIntent().getSerializableExtra(IpayOpenidApi.TAG);
		setContentView(new LoginView(this, true, entity));
		findViewById(ResourceLookup.getId(this, "tv_goto_regist")).setOnClickListener(this);
	}

	/**
	 * 登录页去注册, 注册页去登录
	 */
	@Override
	public void onClick(View v) {
		LoginEntity other = new LoginEntity();
		other.setLogin(!entity.isLogin());
		other.setShowReg(true);
		other.setRegType(entity.getRegType());
		other.setPhoneOccupied(entity.isPhoneOccupied());
		other.setPaySuccess(entity.isPaySuccess());
		Intent intent = new Intent(this, entity.isLogin() ? RegistActivity.class : LoginActivity.class);
		intent.putExtra(IpayOpenidApi.TAG, other);
		startActivityForResult(intent, 100);
	}

	// 注册完成后一并关闭
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
