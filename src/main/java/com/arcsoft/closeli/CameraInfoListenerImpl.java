package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfoListener;

/** The camera's record changed: the update prompt follows its firmware state. */
class CameraInfoListenerImpl implements CameraInfoListener {
    final MediaPlayerController controller;

    CameraInfoListenerImpl(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraInfoChanged(String cameraId) {
        controller.controlPanel.show();
    }
}
