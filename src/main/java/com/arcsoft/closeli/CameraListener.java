package com.arcsoft.closeli;

import com.arcsoft.closeli.camera.CameraEventType;

/**
 * Listens to the message connection (P2pManager): a camera coming online or going offline, an
 * event of the account or a camera, and a numbered message of one camera. A listener overrides
 * what it needs.
 */
public interface CameraListener {
    default void onCameraOnline(String cameraId) {
    }

    default void onCameraOffline(String cameraId) {
    }

    default void onCameraEvent(CameraEventType type, Object data) {
    }

    default void onCameraEvent(String cameraId, int messageId, Object data) {
    }
}
