package com.arcsoft.closeli.purchase;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the plan purchase pages: past the first page the refresh button shows, and the cloud's
 * result page starts polling the camera's new plan.
 */
class DvrPurchaseWebClient extends WebViewClient {
    /** The path of the page that the cloud shows once a purchase is done. */
    static final String RESULT_PATH = "/purchase/result";
    final DVRPlanPurchaseActivity activity;

    DvrPurchaseWebClient(DVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.contains(RESULT_PATH)) {
            activity.loadCameraInfo();
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.refreshView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.refreshView.setVisibility(View.VISIBLE);
    }
}
