package com.arcsoft.closeli.setting;

import android.view.View;

/** Leaves auto night vision for the manual setting the switch shows (off at first). */
class ManualClickListener implements View.OnClickListener {
    final NightVisionSensitivityFragment fragment;

    ManualClickListener(NightVisionSensitivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.nightVisionStatus == 2) {
            fragment.submitChange(21, fragment.onOffSwitch.isChecked() ? 1 : 0);
        }
    }
}
