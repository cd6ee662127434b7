package com.arcsoft.closeli.setting;

import android.os.Bundle;

/** The option page's result, the image rotation, is applied like any rotation result. */
class CameraSettingActivityCameraOptionResultCallback implements ResultCallback {
    final CameraSettingActivityCameraOptionClickListener parent;

    CameraSettingActivityCameraOptionResultCallback(CameraSettingActivityCameraOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Bundle result) {
        this.parent.activity.optionDialog = null;
        new CameraSettingActivityImageRotateResultCallback(this.parent.activity).onResult(result);
    }
}
