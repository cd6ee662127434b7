package com.arcsoft.closeli;

import android.view.View;

/**
 * View click handler that calls the page's onAddCamera.
 */
class RefreshClickListener implements View.OnClickListener {
    final MainPhonePage page;

    RefreshClickListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onAddCamera();
    }
}
