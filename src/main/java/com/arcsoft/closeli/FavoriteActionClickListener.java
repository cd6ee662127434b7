package com.arcsoft.closeli;

import android.view.View;

/** Makes a clip of the selected range and shows it among the saved videos. */
class FavoriteActionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FavoriteActionClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exportSelectedRange(ExportCallback.FAVORITE);
    }
}
