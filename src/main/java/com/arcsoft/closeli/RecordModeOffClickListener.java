/*
 * Click handler that switches the record mode to "Off" unless it already is (ignoring case). It
 * sets eventIndex to 0, sends command 30 with 0, shows the bitrate label and calls
 * changeRecordMode.
 */
package com.arcsoft.closeli;

import android.view.View;

class RecordModeOffClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    RecordModeOffClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (!"Off".equalsIgnoreCase(this.controller.cameraInfo.getRecordMode())) {
            this.controller.eventIndex = 0;
            this.controller.sendCommand(30, Integer.valueOf(0));
            this.controller.showBitrateLabel();
            this.controller.changeRecordMode("Off");
        }
    }
}
