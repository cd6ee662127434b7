/*
 * Click handler that switches the camera's record mode to "Auto" unless it already is (compared
 * ignoring case). It sets eventIndex to 2, sends command 30 with 2, shows the bitrate label and
 * calls changeRecordMode.
 */
package com.arcsoft.closeli;

import android.view.View;

class RecordModeAutoClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    RecordModeAutoClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (!"Auto".equalsIgnoreCase(this.controller.cameraInfo.getRecordMode())) {
            this.controller.eventIndex = 2;
            this.controller.sendCommand(30, Integer.valueOf(2));
            this.controller.showBitrateLabel();
            this.controller.changeRecordMode("Auto");
        }
    }
}
