package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** The user accepts the restart: the new anti-flicker value is sent to the camera. */
class RestartConfirmListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsFragment fragment;

    RestartConfirmListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.dialog = null;
        fragment.sendSettingRequest(36, Integer.valueOf(fragment.newAntiFlicker));
    }
}
