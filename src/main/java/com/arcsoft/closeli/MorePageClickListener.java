package com.arcsoft.closeli;

import android.view.View;

/**
 * View click handler that calls the page's openSimplicamStore.
 */
class MorePageClickListener implements View.OnClickListener {
    final MainPhonePage page;

    MorePageClickListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSimplicamStore();
    }
}
