/*
 * Connects the refresh widget to the page. A state change only schedules a refresh, while the
 * start of a pull-to-refresh runs postRefresh.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.RefreshListener;

class CameraRefreshListener implements RefreshListener {
    final MainPhonePage mainPage;

    CameraRefreshListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void onRefreshStateChanged(int first) {
        this.mainPage.scheduleRefresh();
    }

    @Override
    public void onRefreshStart() {
        AppLog.debug("MainPhonePage", "onRefreshStart");
        this.mainPage.postRefresh();
    }
}
