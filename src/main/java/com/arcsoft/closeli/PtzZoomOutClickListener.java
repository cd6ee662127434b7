/*
 * Sends the fixed action "zoomout" through the shared head-command helper, which sends it as the
 * CMD_PTZ camera setting.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The camera's lens zooms out one step. */
class PtzZoomOutClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzZoomOutClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PtzButtonListener.send(controller, "zoomout");
    }
}
