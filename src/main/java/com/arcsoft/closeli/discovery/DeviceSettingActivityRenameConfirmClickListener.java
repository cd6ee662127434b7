/*
 * Handles OK in the rename dialog. It checks the trimmed pendingName kept by the text watcher and,
 * if the name passes, shows the progress dialog and asks the device to take the new name. The
 * reply returns through the receiver and handler as message 4 or 5.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class DeviceSettingActivityRenameConfirmClickListener implements DialogInterface.OnClickListener {
    final DeviceSettingActivity activity;
    final View dialogView;

    DeviceSettingActivityRenameConfirmClickListener(DeviceSettingActivity activity, View view) {
        this.activity = activity;
        dialogView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Null, empty or multi-line names are refused with a toast, and nothing is sent.
        if (activity.pendingName == null || activity.pendingName.isEmpty() || activity.pendingName.contains("\n")) {
            ScreenUtils.showToast(activity, activity.getResources().getString(R.string.invalid_name));
        } else {
            try {
                // Length is measured in UTF-8 bytes: 85 three-byte characters give 255 bytes and
                // are sent, while 86 give 258 and are refused with the 255 limit message.
                if (activity.pendingName.getBytes("UTF-8").length >= 256) {
                    ScreenUtils.showLongToast(activity, String.format(activity.getResources().getString(R.string.limited_name_length), new Object[]{Integer.valueOf(255)}));
                } else if (activity.nameView != null) {
                    activity.showProgress();
                    new DeviceConfigClient(activity).setDeviceName(activity.deviceSrc, activity.ipAddress, 9005, activity.pendingName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, so the keyboard is hidden and the dialog is closed whether or not a
        // request went out.
        ScreenUtils.hideSoftInput(activity, dialogView);
        dialogInterface.dismiss();
    }
}
