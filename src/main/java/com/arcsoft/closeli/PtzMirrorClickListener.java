/*
 * Sends the fixed action "mirror" through the shared head-command helper, which sends it as the
 * CMD_PTZ camera setting.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The picture is mirrored left to right. */
class PtzMirrorClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzMirrorClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PtzButtonListener.send(controller, "mirror");
    }
}
