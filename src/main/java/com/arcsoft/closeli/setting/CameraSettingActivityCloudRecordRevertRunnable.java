package com.arcsoft.closeli.setting;

/** A switch of a row that cannot change now goes back, and the row explains why. */
class CameraSettingActivityCloudRecordRevertRunnable implements Runnable {
    final CameraSettingActivityCloudRecordCheckedListener listener;
    final boolean isChecked;

    CameraSettingActivityCloudRecordRevertRunnable(CameraSettingActivityCloudRecordCheckedListener listener, boolean isChecked) {
        this.listener = listener;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        this.listener.activity.cloudRecordItem.setChecked(!this.isChecked, false);
        this.listener.activity.showItemDisabledHint();
    }
}
