/*
 * Shows a web page inside the payment flow, under a title bar whose main title depends on the
 * "title" extra and whose back area is wired to CloseClickListener. The page URL comes from the
 * intent, and the chrome and view clients are attached before it loads. release removes the
 * WebView's child views and destroys it.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.resource.ResourceLookup;

import java.util.Map;

/**
 * 公用WebView
 * 
 */
public class CommonWebActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Values for the "title" extra. A missing extra counts as USER_AGREEMENT; BANK_LIST, or any
	 * other number such as 5, gives the bank list title.
	 */
	public static final int USER_AGREEMENT = 0;
	public static final int BANK_LIST = 1;
	// 标题栏
	private TitleBarManageUI titleBar;
	// 返回键
	private RelativeLayout backLayout;
	// webView
	private WebView webView;
	// 上下文
	private Context context;
	// webView静默更改监听
	WebChromeClient chromeClient = new ProgressWebChromeClient(this);
	// webView响应更改监听
	WebViewClient webViewClient = new CommonWebViewClient(this);

	/**
	 * Both loadUrl overloads do nothing until onCreate has found the WebView.
	 */
	public void loadUrl(String url) {
		if (webView != null)
			webView.loadUrl(url);
	}

	public void loadUrl(String url, Map additionalHttpHeaders) {
		if (webView != null)
			webView.loadUrl(url, additionalHttpHeaders);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The keyboard starts hidden, and the window is not resized or panned when it appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(ResourceLookup.getLayout(this,
				"fentenix_oneclick_common_web_layout"));
		context = this;
		// 标题栏
		View root = findViewById(ResourceLookup.getId(this,
				"fentenix_oneclick_title_bar"));
		titleBar = new TitleBarManageUI(this, root);
		// 标题栏设置值
		int titleType = getIntent().getIntExtra("title", USER_AGREEMENT);
		// 标题栏主标题
		int masterTitleId;
		if (titleType == USER_AGREEMENT) {
			masterTitleId = ResourceLookup.getStringId(this, "user_agreement");
		} else {
			masterTitleId = ResourceLookup.getStringId(this, "bank_list");
		}
		titleBar.setMasterTitle(masterTitleId);
		// 标题栏名称
		titleBar.setSubTitle(ResourceLookup.getStringId(this, "bank_common_sub_title"));
		titleBar.setRightImageView(-1, View.GONE);
		// 返回键
		backLayout = (RelativeLayout) root.findViewById(ResourceLookup.getId(this,
				"title_bar_layout_back"));
		backLayout.setOnClickListener(new CloseClickListener(this));

		webView = (WebView) findViewById(ResourceLookup.getId(this, "common_web"));
		// New layout params make the WebView fill its parent in both directions.
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		WebSettings setting = webView.getSettings();
		// JavaScript runs on the loaded pages; the built-in zoom buttons are off.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(false);
		// Both clients are attached before the first load, so that page's events already reach
		// them.
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		// load url
		// The page URL comes from the "key" extra. A null or empty value leaves the view blank.
		String url = getIntent().getStringExtra("key");
		if (!TextUtils.isEmpty(url)) {
			loadUrl(url);
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Does nothing before onCreate has set the view; the field still points to the view after
		// it is destroyed.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
