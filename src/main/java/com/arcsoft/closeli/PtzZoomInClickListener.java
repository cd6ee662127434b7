/*
 * Sends the fixed action "zoomin" through the shared head-command helper, which sends it as the
 * CMD_PTZ camera setting.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The camera's lens zooms in one step. */
class PtzZoomInClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzZoomInClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PtzButtonListener.send(controller, "zoomin");
    }
}
