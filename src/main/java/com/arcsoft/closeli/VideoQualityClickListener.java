package com.arcsoft.closeli;

import android.view.View;
import android.widget.ToggleButton;

/** A tap on a quality toggle shows what it did; a tap on the tip closes it. */
class VideoQualityClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    VideoQualityClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ToggleButton) {
            controller.showVideoQualityTip();
        } else {
            controller.hideVideoQualityTip();
        }
    }
}
