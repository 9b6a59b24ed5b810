package com.fentenix.fastpay.ui;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Progress runs from 0 to 100 and is only logged, never shown.
 */
final class ProgressWebChromeClient extends WebChromeClient
{

    ProgressWebChromeClient(CommonWebActivity commonwebactivity)
    {
        activity = commonwebactivity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        super.onProgressChanged(webview, i);
        Log.d("", "progress:" + i);
    }

    final CommonWebActivity activity;
}
