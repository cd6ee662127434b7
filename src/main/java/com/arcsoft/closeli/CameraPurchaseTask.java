/*
 * Refetches camera info for one id from PurchaseApi and copies it onto the given CameraInfo. It is
 * posted to the work handler after plan upgrade or expiry events.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;

class CameraPurchaseTask implements Runnable {
    final CameraMessageListener owner;
    final String cameraId;
    final CameraInfo camera;

    CameraPurchaseTask(CameraMessageListener listener, String uuid, CameraInfo camera) {
        owner = listener;
        cameraId = uuid;
        this.camera = camera;
    }

    @Override
    public void run() {
        CameraInfo newCam = CameraInfo.fromResponse(PurchaseApi.fetchCameraInfo(cameraId, true), null);
        // A null result from the parse leaves the existing camera untouched.
        if (newCam != null) {
            camera.copyFrom(newCam, null);
        }
    }
}
