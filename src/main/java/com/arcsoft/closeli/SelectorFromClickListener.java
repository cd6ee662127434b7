package com.arcsoft.closeli;

import android.view.View;

/** The timeline goes to the start of the selection. */
class SelectorFromClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SelectorFromClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.seekTimeline(controller.timeline.getSelectedStartTime());
    }
}
