package com.arcsoft.closeli.purchase;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privarex.privarex.R;

/**
 * Follows the operator's plan pages: past the first page the refresh button shows, the cloud's
 * result page starts polling the camera's new plan, and a page that fails to load is reported.
 */
class PurchaseWebClient extends WebViewClient {
    final HemuDVRPlanPurchaseActivity activity;

    PurchaseWebClient(HemuDVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.contains(DvrPurchaseWebClient.RESULT_PATH)) {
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
        activity.showDialog(activity.getString(R.string.get_alipay_detail_failure));
    }
}
