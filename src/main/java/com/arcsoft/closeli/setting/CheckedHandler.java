package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

/** The manual night vision switch: on is always on (1), off always off (0). */
class CheckedHandler implements CompoundButton.OnCheckedChangeListener {
    final NightVisionSensitivityFragment fragment;

    CheckedHandler(NightVisionSensitivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int status = isChecked ? 1 : 0;
        if (fragment.nightVisionStatus != status) {
            fragment.submitChange(21, status);
        }
    }
}
