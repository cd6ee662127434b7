/*
 * Handles an add-camera message on the UI handler. An id the page does not know triggers a
 * camera-list update with parameter 4. A known id only reloads the camera previews and logs that
 * the camera already exists.
 */
package com.arcsoft.closeli;

class CameraAddTask implements Runnable {
    final CameraMessageListener owner;
    final String cameraId;

    CameraAddTask(CameraMessageListener listener, String uuid) {
        owner = listener;
        cameraId = uuid;
    }

    @Override
    public void run() {
        if (owner.mainPage.getCameraById(cameraId) == null) {
            AppLog.info("MainPhonePage", "gwang process add message sent by xmpp");
            owner.mainPage.updateCameraListParams(4);
            return;
        }
        owner.mainPage.loadCameraPreviews();
        AppLog.info("MainPhonePage", "received add message sent by xmpp, but camera already exist.");
    }
}
