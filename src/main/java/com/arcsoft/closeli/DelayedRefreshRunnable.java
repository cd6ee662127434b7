/*
 * Runnable that PlaybackToggleClickListener posts with a 200 ms delay; when run, it calls the
 * controller's enterManagerMode.
 */
package com.arcsoft.closeli;

class DelayedRefreshRunnable implements Runnable {
    final PlaybackToggleClickListener listener;

    DelayedRefreshRunnable(PlaybackToggleClickListener playbackToggleClickListener) {
        this.listener = playbackToggleClickListener;
    }

    public void run() {
        this.listener.controller.enterManagerMode();
    }
}
