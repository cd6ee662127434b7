package com.arcsoft.closeli.setting;

import android.os.Bundle;

/** The refresh page closed: the settings are loaded again from the camera. */
class CameraSettingActivity$19$1 implements ResultCallback {
    final CameraSettingActivity$19 parent;

    CameraSettingActivity$19$1(CameraSettingActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Bundle result) {
        CameraSettingActivity activity = this.parent.activity;
        if (activity.refreshDialog != null) {
            activity.refreshDialog.dismissDialog();
            activity.refreshDialog = null;
            activity.currentDialog = null;
        }
        activity.showProgress();
        new CameraSettingActivity$31(activity).execute(new Void[0]);
    }
}
