package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's events from the bottom bar. */
class EventHemuClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    EventHemuClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openEvents();
    }
}
