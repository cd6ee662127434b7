/*
 * Delegates to the controller's waitUntilMinuteElapsed on whatever thread or handler runs it.
 */
package com.arcsoft.closeli;

class ControllerHideRunnable implements Runnable {
    final MediaPlayerController controller;

    ControllerHideRunnable(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void run() {
        controller.waitUntilMinuteElapsed();
    }
}
