package com.arcsoft.closeli;

import android.view.View;

/** The timeline goes to the end of the selection. */
class SelectorToClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SelectorToClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.seekTimeline(controller.timeline.getSelectedEndTime());
    }
}
