/*
 * Receives camera update events for the main page and turns them into UI work. Progress only
 * schedules a refresh; download timeout, failure and completion are posted to the front of the
 * page handler queue as task objects, and are not posted when the page is invalid.
 * handleUpdateResult and setUpdateCompleted resolve the camera id and show the matching dialogs.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.utils.UpdateListener;

class MainUpdateCallback implements UpdateListener {
    final MainPhonePage page;

    MainUpdateCallback(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onProgress(String cameraId, int progress) {
        // Trigger UI refresh
        page.scheduleRefresh();
    }

    @Override
    public void onDownloadTimeout(String cameraId) {
        AppLog.info("TestUpdate", "downloading timeout");

        if (page.isPageInvalid()) {
            return;
        }

        // postAtFrontOfQueue makes this task run before any messages already waiting on the
        // handler.
        page.mHandler.postAtFrontOfQueue(new DownloadTimeoutTask(this, cameraId));
    }

    @Override
    public void onInstallTimeout(String cameraId) {
        AppLog.info("TestUpdate", "installing timeout");
        if (page.isPageInvalid()) {

        }
    }

    @Override
    public void onFailed(String cameraId, int failReason) {
        AppLog.info("TestUpdate", "onFailed");
        if (page.isPageInvalid()) {

        }
        else{
            page.mHandler.postAtFrontOfQueue(new UpdateResultTask(this, cameraId, failReason));
        }
    }

    @Override
    public void onCompleted(String cameraId) {
        AppLog.info("TestUpdate", "onCompleted");
        if (page.isPageInvalid()) {

        } else {
            page.mHandler.postAtFrontOfQueue(new UpdateCompletedTask(this, cameraId));
        }
    }

    final void handleUpdateResult(String cameraId, boolean completed, int reason) {
        // An id missing from the page's camera cache makes this method do nothing.
        CameraInfo camera = page.mCameraCache.getCamera(cameraId);
        if (camera != null) {
            // finishUpdate runs before the checks below, so isForcedUpdate and isUpdatePending see
            // the camera's state after it.
            camera.finishUpdate();
            page.scheduleRefresh();

            // These two reason codes always show the updater's error message and take precedence.
            // Otherwise a dialog appears only when completed is true and the events screen has not
            // been opened: a forced update shows the mandatory-upgrade-failed dialog, else a
            // still-pending one shows update-failed. Example: completed=true, mEventsOpened=false,
            // isForcedUpdate=false, isUpdatePending=true leads to showUpdateFailed.
            if (reason == -1073741566 || reason == -1073741564) {
                AppUpdater.showUpdateError(page.mContext, camera.getName(), reason);
            } else if (completed && !page.mEventsOpened
                    && camera.isForcedUpdate()) {
                page.showMandatoryUpgradeFailed(camera);
            } else if(completed && !page.mEventsOpened
                && camera.isUpdatePending()){
                page.showUpdateFailed(camera);
            }
        }
    }

    void setUpdateCompleted(String cameraId, boolean completed) {
        CameraInfo camera = page.mCameraCache.getCamera(cameraId);
        // On HemuPro, a camera missing from the cache is looked up as a special camera in
        // CameraManager.
        if(null == camera && AppConfig.productType == ProductType.HemuPro)
            camera = CameraManager.getInstance().getSpecialCamera(cameraId);
        if (camera != null) {
            if (completed) {
                // The update is recorded for the current user only when completed is true; the
                // success dialog below depends only on the config flag.
                AppUpdater.recordUpdate(camera.getSrcId(), page.mUsername);
            }

            if (AppConfig.showUpdateSuccessDialog)
                page.showUpdateSuccess(camera);
        } else {
            AppLog.debug("TestUpdate", "setUpdateCompleted but can not find camera in main");
        }
    }
}
