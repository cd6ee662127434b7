/*
 * getPageTitle and getUrl are called inside onCreate, so a subclass must be able to answer them
 * before its own onCreate code runs after super.onCreate.
 */
package com.arcsoft.closeli.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * A screen that shows one web page: getUrl() in a WebView under the getPageTitle() title.
 */
public abstract class BaseWebActivity extends BaseActivity {
    protected WebView webView;

    public abstract String getUrl();

    public abstract String getPageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        setTitle(getPageTitle());
        webView = (WebView) findViewById(R.id.web_page_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the screen closes only from the first page loaded.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
