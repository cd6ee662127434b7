package com.arcsoft.closeli;

import android.view.View;

/** Takes a snapshot of the live view. */
class SnapshotClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SnapshotClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.takeScreenshot();
    }
}
