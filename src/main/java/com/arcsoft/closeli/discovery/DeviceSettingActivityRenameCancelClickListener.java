/*
 * Closes the rename dialog on cancel, hiding the keyboard and sending nothing to the camera.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.View;
import com.arcsoft.closeli.utils.ScreenUtils;

/**
 * Cancel of the rename dialog: hides the keyboard and keeps the old name.
 */
class DeviceSettingActivityRenameCancelClickListener implements DialogInterface.OnClickListener {
    final DeviceSettingActivity activity;
    final View dialogView;

    DeviceSettingActivityRenameCancelClickListener(DeviceSettingActivity activity, View view) {
        this.activity = activity;
        dialogView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The keyboard is hidden through the dialog's own view before the dismiss, in the same
        // order as the confirm path.
        ScreenUtils.hideSoftInput(activity, dialogView);
        dialogInterface.dismiss();
    }
}
