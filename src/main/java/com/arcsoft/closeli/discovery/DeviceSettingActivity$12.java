package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The pencil next to the name opens the rename dialog.
 */
class DeviceSettingActivity$12 implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivity$12(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showRenameDialog();
    }
}
