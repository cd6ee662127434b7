/*
 * Receives the ret code from CameraListTask, which is the status of the camera list or of the
 * device lookup.
 */
package com.arcsoft.closeli.smb;

public interface CameraListCallback {
    void onCameraListResult(int result);
}
