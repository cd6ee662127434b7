package com.arcsoft.closeli.setting;

import android.os.Bundle;

/** The option page's result, the image rotation, is applied like any rotation result. */
class CameraSettingActivity$6$1 implements ResultCallback {
    final CameraSettingActivity$6 parent;

    CameraSettingActivity$6$1(CameraSettingActivity$6 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Bundle result) {
        this.parent.activity.optionDialog = null;
        new CameraSettingActivity$37(this.parent.activity).onResult(result);
    }
}
