/*
 * Handles the negative button of the schedule notice that the camera switch listener builds, which
 * passes in the switch's new state. The click closes the dialog, sets the switch to the opposite
 * of that state and redraws its on/off title.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.privarex.privarex.R;

/** "Cancel" on the schedule notice: the camera switch goes back and nothing is sent. */
class CameraSettingActivityCameraSwitchCancelClickListener implements DialogInterface.OnClickListener {
    final CameraSettingActivityCameraSwitchCheckedListener listener;
    final boolean isChecked;

    CameraSettingActivityCameraSwitchCancelClickListener(CameraSettingActivityCameraSwitchCheckedListener listener, boolean isChecked) {
        this.listener = listener;
        this.isChecked = isChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.listener.activity.cameraSwitchItem.setChecked(!this.isChecked, false);
        // The title is read from the item after the revert, so it names the restored state, not
        // the one the user picked.
        this.listener.activity.cameraSwitchItem.setTitleText(this.listener.activity.getString(this.listener.activity.cameraSwitchItem.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));
    }
}
