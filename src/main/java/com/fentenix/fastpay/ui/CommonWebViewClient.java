/*
 * Keeps navigation inside the CommonWebActivity web view. Links load in the same view, tel: links
 * open the dialer, and the back key walks the page history before reaching the activity. The page
 * and error callbacks only defer to the default behaviour.
 */
package com.fentenix.fastpay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient
{

    CommonWebViewClient(CommonWebActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap)
    {
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        // back key navigates the web history first
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && view.canGoBack())
        {
            view.goBack();
            // Returning true tells the WebView not to process this key itself, because goBack has
            // already acted on it.
            return true;
        } else
        {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.startsWith("tel:"))
        {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else
        {
            view.loadUrl(url);
        }
        // Returning true for every URL keeps the link out of the system's default handling; the
        // explicit loadUrl or dialer intent does the work instead.
        return true;
    }

    final CommonWebActivity activity;
}
