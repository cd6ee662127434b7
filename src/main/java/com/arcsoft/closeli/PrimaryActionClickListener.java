/*
 * Forwards a click to the host's primary action when a callback host is set. With no host, the
 * click is ignored.
 */
package com.arcsoft.closeli;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PrimaryActionClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (controller.callbackHost != null)
            controller.callbackHost.onPrimaryAction();
    }
}
