/*
 * Click handler that switches the record mode to "On" unless it already is (ignoring case). It
 * sets eventIndex to 1, sends command 30 with 1, shows the bitrate label and calls
 * changeRecordMode.
 */
package com.arcsoft.closeli;

import android.view.View;

class RecordModeOnClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    RecordModeOnClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (!"On".equalsIgnoreCase(this.controller.cameraInfo.getRecordMode())) {
            this.controller.eventIndex = 1;
            this.controller.sendCommand(30, Integer.valueOf(1));
            this.controller.showBitrateLabel();
            this.controller.changeRecordMode("On");
        }
    }
}
