/*
 * Click handler that asks the controller to sync the time zone through syncTimeZone on each click.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineSyncClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineSyncClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.syncTimeZone();
    }
}
