package com.arcsoft.closeli;

import android.view.View;

/**
 * View click handler that calls toggle on the page's notification drawer.
 */
class TabRefreshClickListener implements View.OnClickListener {
    final MainPhonePage page;

    TabRefreshClickListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mNotificationDrawer.toggle();
    }
}
