/*
 * Sends the fixed action "flip" through the shared head-command helper, which sends it as the
 * CMD_PTZ camera setting.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The picture turns upside down. */
class PtzFlipClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzFlipClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PtzButtonListener.send(controller, "flip");
    }
}
