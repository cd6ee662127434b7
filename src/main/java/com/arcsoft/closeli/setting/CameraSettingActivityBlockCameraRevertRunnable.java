package com.arcsoft.closeli.setting;

/** A switch of a row that cannot change now goes back, and the row explains why. */
class CameraSettingActivityBlockCameraRevertRunnable implements Runnable {
    final CameraSettingActivityBlockCameraCheckedListener listener;
    final boolean isChecked;

    CameraSettingActivityBlockCameraRevertRunnable(CameraSettingActivityBlockCameraCheckedListener listener, boolean isChecked) {
        this.listener = listener;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        this.listener.activity.blockCameraItem.setChecked(!this.isChecked, false);
        this.listener.activity.showItemDisabledHint();
    }
}
