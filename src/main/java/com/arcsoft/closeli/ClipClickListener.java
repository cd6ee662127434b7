package com.arcsoft.closeli;

import android.view.View;

/** The bottom bar's clip button does what the player's clip button does. */
class ClipClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ClipClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.clipButton.performClick();
    }
}
