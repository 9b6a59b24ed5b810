/*
 * Logs each page load progress value from the web view in CommonWebActivity under an empty tag.
 * Otherwise it keeps the default chrome behaviour.
 */
package com.fentenix.fastpay.ui;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{

    ProgressWebChromeClient(CommonWebActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        Log.d("", "progress:" + newProgress);
    }

    final CommonWebActivity activity;
}
