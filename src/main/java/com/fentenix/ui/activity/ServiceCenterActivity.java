/*
 * Shows a help page in a WebView with JavaScript enabled, loading the URL from PayConfigHelper
 * only when it is non-empty. The Chrome and view clients are created when the fields initialise
 * and are attached in onCreate. The loadUrl overloads and release do nothing until onCreate has
 * assigned webView.
 */
package com.fentenix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;

import java.util.Map;

public class ServiceCenterActivity extends BaseActivity {

    private WebView webView;

    WebChromeClient webChromeClient = new ServiceCenterChromeClient(this);

    WebViewClient webViewClient = new ServiceCenterWebViewClient(this);


    private TitleBarManageUI titleBarManager;
    private RelativeLayout titleBarBackLayout;

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Passes extra request headers along with the URL.
     */
    public void loadUrl(String url, Map extraHeaders) {
        if (webView != null) {
            webView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * Removes the WebView's child views before destroying it.
     */
    public void release() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onHomeLongPressed() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLookup.getLayout(this, "ipay_ui_service_center_layout"));

        View view = findViewById(ResourceLookup.getId(this, "title_bar"));
        titleBarManager = new TitleBarManageUI(this, view);
        titleBarManager.setMasterTitle("示例服务中心");
        titleBarManager.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
        //初始化标题栏返回按钮
        titleBarBackLayout = (RelativeLayout) view.findViewById(ResourceLookup.getId(ServiceCenterActivity.this, "title_bar_layout_back"));

        // The title bar's back button just closes this screen.
        titleBarBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView = (WebView) findViewById(ResourceLookup.getId(this, "aipay_service_view"));

        // Gives the WebView LinearLayout parameters that fill its parent in both directions.
        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLayoutParams);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        String url = PayConfigHelper.getInstance().getHelpUrl();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

}
