/*
 * Opens the support screen through the shared player controller.
 */
package com.arcsoft.closeli;

import android.view.View;

class SupportClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SupportClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        controller.openSupport();
    }
}
