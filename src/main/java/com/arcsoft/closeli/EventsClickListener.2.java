package com.arcsoft.closeli;

import android.view.View;

class EventsClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    EventsClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        // Opens the events screen for this controller.
        controller.openEvents();
    }
}
