package com.arcsoft.closeli;

/**
 * Picks a loader by product type: PrivarexSMB takes the page's own path; HemuPro with the focus
 * list shown loads focus cameras; everything else loads the full list and groups.
 */
class LoadCameraRunnable implements Runnable {
    final MainPhonePage mainPage;

    LoadCameraRunnable(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void run() {
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            this.mainPage.loadSmbCameras(false, false);
        } else if (AppConfig.productType != ProductType.HemuPro || !this.mainPage.mFocusMode) {
            new LoadCameraListAndGroupsTask(this).execute(new Void[0]);
        } else {
            new LoadCamerasTask(this).execute(new Void[0]);
        }
    }
}
