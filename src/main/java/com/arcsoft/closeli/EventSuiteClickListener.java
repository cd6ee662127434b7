package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's events from the suite bar. */
class EventSuiteClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    EventSuiteClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openEvents();
    }
}
