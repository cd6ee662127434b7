/*
 * Forwards a click on its view to the controller's openEvents; the clicked view itself is not
 * used.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's events. */
class EventClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    EventClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openEvents();
    }
}
