package com.arcsoft.closeli.data;

/**
 * Told when a camera's record changes (e.g. its firmware versions).
 */
public interface CameraInfoListener {
    void onCameraInfoChanged(String cameraId);
}
