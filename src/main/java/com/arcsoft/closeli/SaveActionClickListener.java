package com.arcsoft.closeli;

import android.view.View;

/** Makes a clip of the selected range and keeps it. */
class SaveActionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SaveActionClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exportSelectedRange(ExportCallback.SAVE);
    }
}
