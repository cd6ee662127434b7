/*
 * Click handler that calls the controller's updateRecordingState on each click and ignores the
 * clicked view.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineViewClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineViewClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.updateRecordingState();
    }
}
