/*
 * Sends the fixed action "reset" through the shared head-command helper, which sends it as the
 * CMD_PTZ camera setting.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The head returns to its home position. */
class PtzResetClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzResetClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PtzButtonListener.send(controller, "reset");
    }
}
