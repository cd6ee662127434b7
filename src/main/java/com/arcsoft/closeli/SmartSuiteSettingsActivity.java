/*
 * Builds a WebView in code as the whole screen. It loads the address from the intent if one is
 * given and titles the screen with the device id.
 */
package com.arcsoft.closeli;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.arcsoft.closeli.utils.BaseActivity;

/**
 * Shows the smart suite page whose address the caller hands over ("com.privarex.privarex..url";
 * "com.privarex.privarex.src" names the device it is about).
 */
public class SmartSuiteSettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("com.privarex.privarex..url");
        // With no address, the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        if (!TextUtils.isEmpty(src)) {
            setTitle(src);
        }
    }
}
