/*
 * Keeps the default progress handling for the WebView of ServiceCenterActivity and writes each
 * progress value, 0 to 100, to the debug log under an empty tag.
 */
package com.fentenix.ui.activity;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ServiceCenterChromeClient extends WebChromeClient {
    final ServiceCenterActivity activity;

    ServiceCenterChromeClient(ServiceCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.d("", "progress:" + newProgress);
    }
}
