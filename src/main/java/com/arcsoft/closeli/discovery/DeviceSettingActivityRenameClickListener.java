package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The pencil next to the name opens the rename dialog.
 */
class DeviceSettingActivityRenameClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityRenameClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showRenameDialog();
    }
}
