/*
 * Loads the camera list off the UI thread and applies it afterwards. The background step fills the
 * page's camera cache, from HemuPro SMB data or from the server, and merges it with the database.
 * When groups are supported, it then narrows the list to the group saved under GroupId in
 * preferences. The post step syncs the page's slots, schedules a refresh, starts a firmware check
 * and preview work, and finally completes the pull-to-refresh.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

class LoadCameraListAndGroupsTask extends BackgroundTask {
    final LoadCameraRunnable owner;

    LoadCameraListAndGroupsTask(LoadCameraRunnable listener) {
        this.owner = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCameraListAndGroups((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyGroupedCameraList((List) result);
    }

    protected List<CameraInfo> loadCameraListAndGroups(Void... params) {
        if (AppConfig.productType == ProductType.HemuPro) {
            owner.mainPage.mCameraCache.loadHemuSmbCameras(owner.mainPage.mUsername);
        } else {
            owner.mainPage.mCameraCache.loadCamerasFromServer();
        }
        ArrayList<CameraInfo> cameras = owner.mainPage.mCameraCache.getCameras();
        owner.mainPage.mergeWithDatabase(cameras);
        List<CameraInfo> result = cameras;
        if (AppConfig.groupSupported) {
            SecurePreferences pref = SecurePreferences.open(owner.mainPage.getHostContext().getApplicationContext(), "GeneralInfo");
            result = owner.mainPage.filterByGroup(pref.getString("GroupId", ""), cameras);
            // A null or empty filter result falls back to the whole list, so an unmatched group id
            // shows every camera.
            if (result == null || result.size() <= 0) {
                result = cameras;
            }
        }
        return result;
    }

    protected void applyGroupedCameraList(List<CameraInfo> cameras) {
        // On a page marked invalid nothing is applied, and the refresh indicator is not completed.
        if (!owner.mainPage.isPageInvalid()) {
            // A null list skips the updates but still completes the refresh indicator.
            if (cameras != null) {
                owner.mainPage.syncCameraSlots(cameras);
                owner.mainPage.scheduleRefresh();
                owner.mainPage.checkCameraFirmware(true, false);
                owner.mainPage.updateNoFollowedView();
                owner.mainPage.updatePreviewTask(0, 0);
                if (AppConfig.groupSupported) {
                    owner.mainPage.startBackgroundTask();
                }
            }
            owner.mainPage.mCameraListView.onRefreshComplete();
        }
    }
}
