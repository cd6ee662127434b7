/*
 * Click handler that calls openEvents on the controller for each click, without inspecting the
 * clicked view.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineRefreshClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineRefreshClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.openEvents();
    }
}
