package com.arcsoft.closeli;

import android.view.View;

/** The pan and tilt page's title: back to the player. */
class PtzBackLogoClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzBackLogoClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.hideSettingsPage();
    }
}
