package com.arcsoft.closeli;

import android.view.View;

/**
 * View click handler that dismisses the page's mDialog.
 */
class DismissPopupClickListener implements View.OnClickListener {
    final MainPhonePage page;

    DismissPopupClickListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mDialog.dismiss();
    }
}
