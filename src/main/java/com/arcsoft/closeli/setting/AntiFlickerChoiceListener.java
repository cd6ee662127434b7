package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** A picked anti-flicker row: 0 is 60 Hz, 1 is 50 Hz; the change needs a restart, so it asks first. */
class AntiFlickerChoiceListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsFragment fragment;

    AntiFlickerChoiceListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.newAntiFlicker = which == 0 ? 60 : 50;
        fragment.confirmRestart();
    }
}
