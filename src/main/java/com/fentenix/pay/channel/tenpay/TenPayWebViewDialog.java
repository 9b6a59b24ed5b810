/*
 * Shows a payment page in a full-screen WebView dialog with no title, and reports the outcome
 * through ITenPayWebViewCallback. TenPayWebViewClient reads the package-private progress dialog,
 * callback URL and pay callback to drive the spinner and detect the return page. SetCallBackUrl
 * and SetPayCallback take effect only if called before the page reaches the callback URL, since
 * the client reads both fields at that moment.
 */
package com.fentenix.pay.channel.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.utils.Logger;

public class TenPayWebViewDialog extends Dialog {
	static final String TAG = TenPayWebViewDialog.class.getSimpleName();
	private Activity activity;
	private String url;
	private WebView webView;
	ProgressDialog progressDialog;
	String callBackUrl;
	ITenPayWebViewCallback payCallback;

	/**
	 * PayCancel(true) comes from the back key, and PayCancel(false) comes from a callback URL
	 * without a success result.
	 */
	public interface ITenPayWebViewCallback {
		void PayCancel(boolean cancel);
		void PayError(String errorMessage);
		void PaySuccess();
	}
	
	public TenPayWebViewDialog(Activity activity, String url) {
		super(activity);
		this.callBackUrl = "http://www.paysdk.example/";
		this.activity = activity;
		this.url = url;
	}

	public void SetCallBackUrl(String url) {
		this.callBackUrl = url;
	}

	public void SetPayCallback(ITenPayWebViewCallback callback) {
		this.payCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams framelayoutparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(framelayoutparams);
		webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		rl.addView(webView);
		addContentView(rl, framelayoutparams);
		webView.loadUrl(url);
		Logger.error("webview loading。。。");
		//不使用缓存加载
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The spinner is created only if absent and cannot be cancelled by the user, so it closes
		// only when the client dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage("加载中...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		webView.setWebViewClient(new TenPayWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag = true;
		Logger.trace("TenPayWebViewDialog", "onKeyDown", "onKeyDown curr url:" + webView.getUrl());
		// Back first walks the WebView history. Only on the first page does it report
		// PayCancel(true) and fall through to the default Dialog key handling; other keys go
		// straight to that default.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
			webView.goBack();
		else {
			if (payCallback != null && keyCode == KeyEvent.KEYCODE_BACK)
				payCallback.PayCancel(true);
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

}
