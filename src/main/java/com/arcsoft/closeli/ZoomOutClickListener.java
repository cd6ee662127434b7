/*
 * Hides the controller's bottom bar on a click; the clicked view is not used, and hiding a bar
 * already gone changes nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Closes the timeline's zoom bar that ZoomInClickListener opened. */
class ZoomOutClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ZoomOutClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.bottomBar.setVisibility(View.GONE);
    }
}
