/*
 * Last registration step: shows a tip with the phone number from the intent, checks the password,
 * then registers through LoginManager using the username and SMS code carried in the intent. Every
 * result is sent to LoginSession's Handler with arg1 2000 and arg2 the code; only success returns
 * the received intent with RESULT_OK and closes the page.
 */
package com.fentenix.openid.channel.ipay.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.LoginSession;
import com.fentenix.openid.channel.ipay.login.LoginManager;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;

/**
 * 注册的最后一步: 为手机号设置登录密码, 注册结果(arg1 2000)交给LoginSession的Handler;
 * 成功时把收到的参数(含REQUEST_STRING_ISPAYSUCCESS)作为结果返回给打开者
 */
public class RegSetPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayout(this, "ipay_openid_reg_set_pwd"));
		View titleBarRoot = findViewById(ResourceLookup.getId(this, "title_bar"));
		TitleBarManageUI titleBar = new TitleBarManageUI(this, titleBarRoot);
		titleBar.setMasterTitle(ResourceLookup.getString(this, "fentenix_openid_login_title_title_register"));
		titleBar.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
		titleBar.setRightImageView(-1, View.GONE);
		titleBarRoot.findViewById(ResourceLookup.getId(this, "title_bar_layout_back")).setOnClickListener(this);
		// The pay-success prefix is added only when the opener passed REQUEST_STRING_ISPAYSUCCESS
		// as true.
		String tip = getIntent().getBooleanExtra("REQUEST_STRING_ISPAYSUCCESS", false) ? "支付成功！" : "";
		((TextView) findViewById(ResourceLookup.getId(this, "tv_tip")))
				.setText(tip + "请为账号" + getIntent().getStringExtra("REQUEST_STRING_USERNAME") + "设置登录密码");
		passwordInput = (EditText) findViewById(ResourceLookup.getId(this, "et_password"));
		findViewById(ResourceLookup.getId(this, "btn_submit")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than submit, which here is the title bar back, just closes the page
		// without a result.
		if (v.getId() != ResourceLookup.getId(this, "btn_submit")) {
			finish();
			return;
		}
		String password = passwordInput.getText().toString().trim();
		// After trimming, fewer than 6 characters stops here with a hint; for example "abc12",
		// with 5 characters, is rejected.
		if (password.length() < 6) {
			showToastAtCenter("请输入6~16位密码");
			return;
		}
		closedSoftKeyBoard();
		// LoginManager is shared, so these fields are set right before register, which reads them
		// to build its body.
		LoginManager.getInstance().userName = getIntent().getStringExtra("REQUEST_STRING_USERNAME");
		LoginManager.getInstance().verifyCode = getIntent().getStringExtra("REQUEST_STRING_SMSCODE");
		LoginManager.getInstance().password = password;
		LoginManager.getInstance().register(this, new LoginManager.LoginResultListener(this) {
			@Override
			public void onLoginResult(int errorCode, String account, String userDc, String errorMsg,
					Response result) {
				super.onLoginResult(errorCode, account, userDc, errorMsg, result);
				Message msg = new Message();
				msg.arg1 = 2000;
				msg.arg2 = errorCode;
				// LoginManager always passes a null result, so obj carries null.
				msg.obj = result;
				LoginSession.getInstance().getHandler().sendMessage(msg);
				if (errorCode == 0) {
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		});
	}
}
