/*
 * Logs app suspend and activate events for the main page; activation also refreshes the page's
 * camera list view.
 */
package com.arcsoft.closeli;

class AppLifecycleListener implements AppLifecycleCallback {
    final MainPhonePage page;

    AppLifecycleListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onAppSuspended() {
        AppLog.debug("MainPhonePage", "on app suspended");
    }

    @Override
    public void onAppActivated() {
        AppLog.debug("MainPhonePage", "on app activated");
        page.mCameraListView.refresh();
    }
}
