package com.arcsoft.closeli.setting;

/** A switch of a row that cannot change now goes back, and the row explains why. */
class CameraSettingActivity$34$1 implements Runnable {
    final CameraSettingActivity$34 listener;
    final boolean isChecked;

    CameraSettingActivity$34$1(CameraSettingActivity$34 listener, boolean isChecked) {
        this.listener = listener;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        this.listener.activity.blockCameraItem.setChecked(!this.isChecked, false);
        this.listener.activity.showItemDisabledHint();
    }
}
