package com.fentenix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the web view, except for tel: links, which are handed to the dialer.
 */
final class ServiceCenterWebViewClient extends WebViewClient {
    final ServiceCenterActivity activity;

    ServiceCenterWebViewClient(ServiceCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView webview, KeyEvent keyevent) {
        boolean flag;
        // Key code 4 is the back key. It walks back through the page history first and falls
        // through to the default handling only when there is no history left.
        if (keyevent.getKeyCode() == 4 && webview.canGoBack()) {
            webview.goBack();
            flag = true;
        } else {
            flag = super.shouldOverrideKeyEvent(webview, keyevent);
        }
        return flag;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // tel: links go to the dialer through ACTION_DIAL, so the number is shown but not called.
        // Every other URL loads in this same view. The method always returns true, so the web view
        // never loads the URL on its own.
        if (s.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(s));
            activity.startActivity(intent);
        } else {
            webview.loadUrl(s);
        }
        return true;
    }
}
