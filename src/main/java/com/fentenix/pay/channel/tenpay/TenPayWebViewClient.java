/*
 * Tracks page loads in the WebView of TenPayWebViewDialog, showing its progress dialog while a
 * page loads and dismissing it when loading ends or fails. When the page navigates to the dialog's
 * callback URL, it stops loading and reports the result to the dialog's pay callback.
 */
package com.fentenix.pay.channel.tenpay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.utils.Logger;

 final class TenPayWebViewClient extends WebViewClient 
  {

	  final TenPayWebViewDialog dialog;

	  TenPayWebViewClient(TenPayWebViewDialog dialog)
	  {
	    super();
	    this.dialog = dialog;
	  }

	  @Override
	  public final void onPageFinished(WebView webview, String url)
	  {
	    Logger.info("onPageFinished url " + url);
	    if (dialog.progressDialog != null)
	      dialog.progressDialog.dismiss();
	    super.onPageFinished(webview, url);
	  }

	  @Override
	  public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
	  {
	    Logger.error("onPageStarted url " + url);
	    if (dialog.progressDialog != null)
	    	dialog.progressDialog.show();
	    super.onPageStarted(webview, url, bitmap);
	  }

	  @Override
	  public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
	  {
	    Logger.error("onReceivedError failingUrl " + failingUrl + " errorCode:" + errorCode);
	    if (dialog.progressDialog != null)
	    	dialog.progressDialog.dismiss();
	    super.onReceivedError(webview, errorCode, description, failingUrl);
	    if (dialog.payCallback != null)
	    	dialog.payCallback.PayError(description);
	  }

	  @Override
	  public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
	  {
	    // Any SSL error cancels the load instead of proceeding, and no pay callback is made here.
	    sslerrorhandler.cancel();
	  }

	  @Override
	  public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	  {
	    Logger.trace(TenPayWebViewDialog.TAG, "shouldOverrideUrlLoading", "shouldOverrideUrlLoading loading url " + url);
	    // Matching is by prefix, so the callback URL followed by a query such as ?pay_result=0
	    // still matches.
	    if (url.startsWith(dialog.callBackUrl))
	    {
	      if (dialog.progressDialog != null)
	      {
	    	  dialog.progressDialog.dismiss();
	    	  // Once the field is nulled, later page events in this dialog no longer show or
	    	  // dismiss a spinner.
	    	  dialog.progressDialog = null;
	      }
	      webview.stopLoading();
	      // A callback URL without pay_result=0, for example one carrying pay_result=1, is
	      // reported as PayCancel(false).
	      if (url.contains("pay_result=0"))
	        dialog.payCallback.PaySuccess();
	      else
	        dialog.payCallback.PayCancel(false);
	    }
	    return super.shouldOverrideUrlLoading(webview, url);
	  }
	}
