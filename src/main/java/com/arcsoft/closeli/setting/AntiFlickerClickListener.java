package com.arcsoft.closeli.setting;

import android.view.View;

/** The anti-flicker row: a row that cannot change now explains why, else the choice opens. */
class AntiFlickerClickListener implements View.OnClickListener {
    final CameraSettingDetailsFragment fragment;

    AntiFlickerClickListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.antiFlickerItem.isSelected()) {
            fragment.showOperationFailedDialog();
        } else {
            fragment.showAntiFlickerDialog();
        }
    }
}
