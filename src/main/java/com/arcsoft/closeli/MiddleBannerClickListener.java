package com.arcsoft.closeli;

import android.view.View;

/** The banner under the player opens the camera's service page. */
class MiddleBannerClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    MiddleBannerClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openMyService();
    }
}
