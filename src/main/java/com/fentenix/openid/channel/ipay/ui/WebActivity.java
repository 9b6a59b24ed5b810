/*
 * Fills the screen with a WebView that runs JavaScript, keeps link navigation inside the view
 * through a plain WebViewClient, and loads the URL from PARAM_REQUIRED_STRING_URL.
 */
package com.fentenix.openid.channel.ipay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付后打开的网页
 */
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("PARAM_REQUIRED_STRING_URL"));
	}
}
