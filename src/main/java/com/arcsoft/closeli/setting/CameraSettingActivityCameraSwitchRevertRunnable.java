/*
 * Posted 50 ms after the camera switch changes while its row is selected. It sets the opposite of
 * the requested state, redraws the on/off title from the item and then shows the disabled hint.
 */
package com.arcsoft.closeli.setting;

import com.privarex.privarex.R;

/** A switch of a row that cannot change now goes back, and the row explains why. */
class CameraSettingActivityCameraSwitchRevertRunnable implements Runnable {
    final CameraSettingActivityCameraSwitchCheckedListener listener;
    final boolean isChecked;

    CameraSettingActivityCameraSwitchRevertRunnable(CameraSettingActivityCameraSwitchCheckedListener listener, boolean isChecked) {
        this.listener = listener;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        this.listener.activity.cameraSwitchItem.setChecked(!this.isChecked, false);
        // The title is set after setChecked, so it reflects the restored position.
        this.listener.activity.cameraSwitchItem.setTitleText(this.listener.activity.getString(this.listener.activity.cameraSwitchItem.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));
        this.listener.activity.showItemDisabledHint();
    }
}
