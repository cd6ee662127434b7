/*
 * Click handler that sets autoHideControls and moves the timeline to 15 s before the playback
 * position, passing true to setCurrentTime. For example, position 60000 ms becomes 45000 ms.
 */
package com.arcsoft.closeli;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    RewindClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.autoHideControls = true;
        long playbackPosition = this.controller.getPlaybackPosition();
        this.controller.timeline.setCurrentTime(playbackPosition - 15000, true);
    }
}
