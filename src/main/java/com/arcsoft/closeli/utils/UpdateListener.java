package com.arcsoft.closeli.utils;

/**
 * Told how a camera firmware update goes. Every callback does nothing unless overridden.
 */
public interface UpdateListener {
    default void onProgress(String cameraId, int progress) {
    }

    default void onDownloadTimeout(String cameraId) {
    }

    default void onInstallTimeout(String cameraId) {
    }

    default void onFailed(String cameraId, int failReason) {
    }

    default void onCompleted(String cameraId) {
    }
}
