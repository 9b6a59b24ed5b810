package com.fentenix.pay.channel.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fentenix.utils.Logger;

public class TenPayWebViewDialog extends Dialog {
	static final String TAG = com.fentenix.pay.channel.tenpay.TenPayWebViewDialog.class
			.getSimpleName();
	private Activity activity;
	private String url;
	private WebView webView;
	ProgressDialog progressDialog;
	String callBackUrl;
	ITenPayWebViewCallback payCallback;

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
		requestWindowFeature(1);
		android.widget.FrameLayout.LayoutParams framelayoutparams = new android.widget.FrameLayout.LayoutParams(
				-1, -1);
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(framelayoutparams);
		webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1,
				-1));
		rl.addView(webView);
		addContentView(rl, framelayoutparams);
		webView.loadUrl(url);
		Logger.error("webview loading。。。");
		//不使用缓存加载 (LOAD_NO_CACHE)
		webView.getSettings().setCacheMode(2);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(0);
			progressDialog.requestWindowFeature(1);
			progressDialog.setMessage("加载中...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		webView.setWebViewClient(new TenPayWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag = true;
		Logger.trace("TenPayWebViewDialog", "onKeyDown", (new StringBuilder())
				.append("onKeyDown curr url:").append(webView.getUrl())
				.toString());
		if (webView.canGoBack() && keyCode == 4)
			webView.goBack();
		else {
			if (payCallback != null && keyCode == 4)
				payCallback.PayCancel(true);
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

}
