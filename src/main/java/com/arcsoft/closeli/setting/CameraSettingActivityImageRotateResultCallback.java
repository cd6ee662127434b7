package com.arcsoft.closeli.setting;

import android.os.Bundle;

/**
 * Applies the image rotation dialog's result. It closes the current dialog, stores the returned
 * angle in the camera settings and redraws the rotation and setting views.
 */
class CameraSettingActivityImageRotateResultCallback implements ResultCallback {
    final CameraSettingActivity activity;

    CameraSettingActivityImageRotateResultCallback(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onResult(Bundle result) {
        if(this.activity.currentDialog != null) {
            this.activity.currentDialog.dismissDialog();
            this.activity.currentDialog = null;
        }

        // -1 marks a missing angle, which keeps the old rotation; 0 is a valid angle and is
        // stored.
        int angle = result.getInt("com.privarex.privarex.RotateImageAngle", -1);
        if(angle >= 0) {
            this.activity.cameraSettings.iCameraImageRotate = angle;
        }

        this.activity.updateImageRotateViews(this.activity.cameraSettings);
        this.activity.refreshSettingViews();
    }
}
