package com.fentenix.fastpay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient
{

    CommonWebViewClient(CommonWebActivity commonwebactivity)
    {
        activity = commonwebactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView webview, KeyEvent keyevent)
    {
        // back key navigates the web history first
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK && webview.canGoBack())
        {
            webview.goBack();
            return true;
        } else
        {
            return super.shouldOverrideKeyEvent(webview, keyevent);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // tel: links open the dialer instead of the page. Every other scheme is loaded again in
        // this same WebView.
        if (url.startsWith("tel:"))
        {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else
        {
            webview.loadUrl(url);
        }
        // Returning true stops the WebView from loading the URL itself, so the loadUrl above is
        // the only load.
        return true;
    }

    final CommonWebActivity activity;
}
