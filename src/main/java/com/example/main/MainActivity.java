/*
 * Demo screen that wires seven buttons to ReYun tracking calls. onCreate turns on
 * ReYunConst.DebugMode, makes this activity the click handler of every button and initializes
 * ReYun. onClick then maps each button id to one call with fixed arguments, such as login,
 * register, payment or event reporting. Destroying the activity ends the whole process.
 */
package com.example.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.mindblocks.blocks.egame.R;
import com.reyun.common.ReYunConst;
import com.reyun.sdk.ReYun;

public class MainActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReYunConst.DebugMode =true;
	
		setContentView(R.layout.activity_main);
	
		findViewById(R.id.SapiTheme).setOnClickListener(this);
		findViewById(R.id.AppBaseTheme).setOnClickListener(this);
		findViewById(R.id.DialogTheme).setOnClickListener(this);
		findViewById(R.id.translucent).setOnClickListener(this);
		findViewById(R.id.icon_common_style).setOnClickListener(this);
		findViewById(R.id.AppTheme).setOnClickListener(this);
		findViewById(R.id.hintTheme).setOnClickListener(this);
		
		ReYun.initWithKeyAndChannelId(getApplicationContext(), "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Terminates the JVM process after the normal destroy steps, so nothing else in the app
		// keeps running once this activity goes away.
		System.exit(0);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the seven registered in onCreate fall to the default branch and do
		// nothing.
		switch (v.getId()) {
		case R.id.SapiTheme:// exitSdk
			ReYun.exitSdk();
			break;
		case R.id.AppBaseTheme:
			ReYun.setLoginWithAccountID("222222", 30, "xiaoaojianghu");
			break;
		case R.id.DialogTheme:
			ReYun.setRegisterWithAccountID(
					"123456", ReYun.AccountType.ANONYMOUS.name(), ReYun.Gender.F, 18, "");
			break;
		case R.id.AppTheme:
			ReYun.setQuest("1", ReYun.QuestStatus.a, "1", 0);
			break;
		case R.id.translucent:
			ReYun.setPayment("liushuihao", "paymentType", "currencyType",
					100.00f, 100f, "name", 100, 18);
			break;
		case R.id.hintTheme:
			ReYun.setEconomy("复活币", 10L, 200, 16);
			break;
		case R.id.icon_common_style:
			ReYun.setEvent("aaa", null);
			break;
		default:
			break;
		}
	}

}
