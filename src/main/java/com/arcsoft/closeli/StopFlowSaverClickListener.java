/*
 * Logs the click and sends message 10014 to the controller's handler, which does the work when it
 * handles that message.
 */
package com.arcsoft.closeli;

import android.view.View;

class StopFlowSaverClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    StopFlowSaverClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        AppLog.info("MediaPlayerController", "StopFlowSaver from refresh");
        controller.handler.sendEmptyMessage(10014);
    }
}
