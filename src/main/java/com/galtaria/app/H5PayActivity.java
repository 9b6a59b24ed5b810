/*
 * Shows a WebView with JavaScript enabled, loading an address that SginKeyEncrypt builds from the
 * server base URL and the order info extra. When the page navigates under the return path, the
 * activity passes that address back as result data and finishes.
 */
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtaria.encrypt.SginKeyEncrypt;

/**
 * 未安装插件时的H5支付页面：加载订单的H5收银台地址，页面回到返回地址时把结果交给调用者。
 */
public class H5PayActivity extends Activity {
    
    /** H5收银台在服务器地址（设置egame.server）下的路径 */
    public static final String H5_PAY_PATH = "/galtaria/h5pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = System.getProperty("egame.server") + H5_PAY_PATH;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                // Returning false lets the WebView load every other address itself; an address
                // such as url + "/return?..." is intercepted instead.
                if (!address.startsWith(url + "/return")) {
                    return false;
                }
                // 返回地址带回支付结果
                setResult(RESULT_OK, new Intent().setData(Uri.parse(address)));
                finish();
                return true;
            }
        });
        setContentView(webView);
        try {
            webView.loadUrl(SginKeyEncrypt.encrypt(url, getIntent().getStringExtra("arg_order_info")));
        } catch (Exception e) {
            e.printStackTrace();
            // If building the address throws, the activity closes without setting a result, so the
            // caller receives RESULT_CANCELED.
            finish();
        }
    }
}
