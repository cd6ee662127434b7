/*
 * Disables talk when the controller is in landscape and enables it otherwise, so the click always
 * sets talk to the opposite of the landscape state.
 */
package com.arcsoft.closeli;

import android.view.View;

class FlipClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FlipClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (controller.landscape)
            controller.setTalkEnabled(false);
        else
            controller.setTalkEnabled(true);
    }
}
