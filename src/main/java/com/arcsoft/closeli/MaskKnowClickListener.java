/*
 * Click listener that hides the controller's whole mask layout, not just the clicked view, ending
 * the guide overlay.
 */
package com.arcsoft.closeli;

import android.view.View;

/** "Got it" closes the guide. */
class MaskKnowClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    MaskKnowClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.maskLayout.setVisibility(View.GONE);
    }
}
