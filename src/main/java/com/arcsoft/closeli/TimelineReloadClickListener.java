/*
 * Click handler whose only action is controller.openRecordedVideos, run for each click whatever
 * the source view.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineReloadClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineReloadClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.openRecordedVideos();
    }
}
