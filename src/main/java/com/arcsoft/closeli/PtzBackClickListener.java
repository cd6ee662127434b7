package com.arcsoft.closeli;

import android.view.View;

/** Back from the pan and tilt page to the player. */
class PtzBackClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzBackClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.hideSettingsPage();
    }
}
