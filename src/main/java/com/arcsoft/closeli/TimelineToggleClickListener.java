/*
 * Click handler that hides the video quality tip through the controller's hideVideoQualityTip,
 * whatever view was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineToggleClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineToggleClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.hideVideoQualityTip();
    }
}
