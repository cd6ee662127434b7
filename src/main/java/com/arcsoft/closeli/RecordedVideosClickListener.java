/*
 * Opens the recorded videos screen through the shared player controller.
 */
package com.arcsoft.closeli;

import android.view.View;

class RecordedVideosClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    RecordedVideosClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        controller.openRecordedVideos();
    }
}
