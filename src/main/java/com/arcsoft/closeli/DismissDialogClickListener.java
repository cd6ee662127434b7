package com.arcsoft.closeli;

import android.view.View;

/**
 * View click handler that dismisses the page's mPopup.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final MainPhonePage page;

    DismissDialogClickListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mPopup.dismiss();
    }
}
