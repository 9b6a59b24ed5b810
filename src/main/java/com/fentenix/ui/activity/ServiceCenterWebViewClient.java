/*
 * Keeps page loads for ServiceCenterActivity inside the same WebView, hands tel: links to the
 * system dialer and uses the back key for page history. The page-started, page-finished and error
 * hooks only defer to the base class.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ServiceCenterWebViewClient extends WebViewClient {
    final ServiceCenterActivity activity;

    ServiceCenterWebViewClient(ServiceCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        boolean flag;
        // The back key walks back through the page history first and falls through to the
        // default handling only when there is no history left.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack();
            flag = true;
        } else {
            flag = super.shouldOverrideKeyEvent(view, event);
        }
        return flag;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links open the dialer through ACTION_DIAL, which shows the number without calling
        // it. Every other URL is loaded in this view, and returning true tells the WebView the
        // load is handled here. The prefix check is case-sensitive.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
