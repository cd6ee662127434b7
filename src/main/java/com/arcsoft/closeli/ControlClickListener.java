package com.arcsoft.closeli;

import android.view.View;

/** A tap on the player shows its controls. */
class ControlClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ControlClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.showControls();
    }
}
