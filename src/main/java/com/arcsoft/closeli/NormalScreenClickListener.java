/*
 * Each click calls the controller's applyIslandMode with false. The listener keeps no state beyond
 * that controller.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Back from fullscreen to the portrait player. */
class NormalScreenClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    NormalScreenClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.applyIslandMode(false);
    }
}
