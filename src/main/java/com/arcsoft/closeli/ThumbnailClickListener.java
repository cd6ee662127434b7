package com.arcsoft.closeli;

import android.view.View;

/** A tap on the thumbnail card plays its record. */
class ThumbnailClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ThumbnailClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Message 26 plays the record that the card shows.
        controller.uiHandler.sendEmptyMessage(26);
    }
}
