package com.arcsoft.closeli;

import android.view.View;

/** Makes a clip of the selected range and shares it. */
class ShareActionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ShareActionClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exportSelectedRange(ExportCallback.SHARE);
    }
}
