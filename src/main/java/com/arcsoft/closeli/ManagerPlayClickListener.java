/*
 * Toggles playback for the controller: a click stops it while the callback host reports playing,
 * and otherwise restarts the selection.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The manager's button plays the selected range, or pauses it. */
class ManagerPlayClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ManagerPlayClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A null callbackHost counts as not playing, so the click restarts.
        if (controller.callbackHost != null && controller.callbackHost.isPlaying()) {
            controller.stopPlayback();
        } else {
            controller.restartSelection();
        }
    }
}
