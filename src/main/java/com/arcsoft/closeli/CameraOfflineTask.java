/*
 * Runs on the UI handler after an offline report. It marks the camera offline, and for HemuPro
 * also its sub-camera, and reports each non-shared one to CameraManager. It then cancels any
 * pending preview image load for that id.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.websocket.ImageTask;

class CameraOfflineTask implements Runnable {
    final CameraMessageListener owner;
    final String cameraId;

    CameraOfflineTask(CameraMessageListener listener, String uuid) {
        owner = listener;
        cameraId = uuid;
    }

    @Override
    public void run() {
        CameraInfo camera = owner.mainPage.getCameraById(cameraId);
        if (camera != null) {
            camera.setOnline(false);
            owner.mainPage.scheduleRefresh();
            if (!camera.isSharedCamera()) {
                CameraManager.onCameraOffline(camera.getDeviceId());
            }
            if (AppConfig.productType == ProductType.HemuPro) {
                CameraInfo subcam = owner.mainPage.getHemuCameraById(cameraId);
                if (subcam != null) {
                    subcam.setOnline(false);
                    owner.mainPage.scheduleRefresh();
                    if (!subcam.isSharedCamera()) {
                        CameraManager.onCameraOffline(subcam.getDeviceId());
                    }
                }
            }
            // Taking the loader out of mPendingLoaders keeps CameraScrollListener from moving it
            // into the active set later. An unknown id skips this cleanup entirely.
            ImageTask task = (ImageTask) owner.mainPage.mPendingLoaders.remove(cameraId);
            if (task != null) {
                task.cancel(false);
            }
        }
    }
}
