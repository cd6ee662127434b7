/*
 * Runs on the UI handler after a camera reports online. A known camera is marked online,
 * registered with the device manager, reported to CameraManager unless it is shared, cleared of
 * its new mark and refreshed. The same steps are repeated for the HemuPro sub-camera. An unknown
 * camera triggers a list update with parameter 4 once the page is initialized, and is skipped
 * while the first list load is still running.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.CameraManager;

class CameraOnlineTask implements Runnable {
    final CameraMessageListener owner;
    final String cameraId;

    CameraOnlineTask(CameraMessageListener listener, String uuid) {
        owner = listener;
        cameraId = uuid;
    }

    @Override
    public void run() {
        CameraInfo camera = owner.mainPage.getCameraById(cameraId);
        if (camera != null) {
            AppLog.info("MainPhonePage", "camera found in list and update status");
            camera.setOnline(true);
            // The status refresh is skipped while message 9 is pending; CameraMessageListener
            // queues that message 5 seconds after this client's own online report.
            if (!owner.mainPage.mUiHandler.hasMessages(9)) {
                camera.refreshStatus(owner.mainPage.mActivity);
            }
            owner.mainPage.mDeviceManager.addDevice(camera, camera.getDeviceInfo());
            owner.mainPage.scheduleRefresh();
            if (!camera.isSharedCamera()) {
                CameraManager.onCameraOnline(cameraId);
            }
            if (camera.isMarkedNew()) {
                camera.setMarkedNew(false);
            }
            if (AppConfig.productType == ProductType.HemuPro) {
                CameraInfo subcam = owner.mainPage.getHemuCameraById(cameraId);
                if (subcam != null) {
                    subcam.setOnline(true);
                    if (!owner.mainPage.mUiHandler.hasMessages(9)) {
                        subcam.refreshStatus(owner.mainPage.mActivity);
                    }
                    owner.mainPage.mDeviceManager.addDevice(subcam, subcam.getDeviceInfo());
                    owner.mainPage.scheduleRefresh();
                    if (!subcam.isSharedCamera()) {
                        // The sub-camera is reported under cameraId, the same id the main camera
                        // used.
                        CameraManager.onCameraOnline(cameraId);
                    }
                    if (subcam.isMarkedNew()) {
                        subcam.setMarkedNew(false);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } else if (owner.mainPage.mInitialized) {
            AppLog.info("MainPhonePage", "process add message because camera is now online");
            owner.mainPage.updateCameraListParams(4);
            return;
        } else {
            AppLog.info("MainPhonePage", "camera online message is skipped, still getting camera list");
            return;
        }
    }
}
