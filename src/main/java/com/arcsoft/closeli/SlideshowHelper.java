package com.arcsoft.closeli;

/**
 * Turns the list's thumbnails into a slideshow: while started and not paused, the previews of the
 * cameras in view are fetched again every few seconds.
 */
class SlideshowHelper implements Runnable {
    private static final long INTERVAL = 10000L;
    private final MainPhonePage page;
    private boolean started = false;
    private boolean paused = false;

    SlideshowHelper(MainPhonePage page) {
        this.page = page;
    }

    void start() {
        started = true;
        schedule();
    }

    void stop() {
        started = false;
        page.mMainHandler.removeCallbacks(this);
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        schedule();
    }

    private void schedule() {
        page.mMainHandler.removeCallbacks(this);
        if (started && !paused) {
            page.mMainHandler.postDelayed(this, INTERVAL);
        }
    }

    @Override
    public void run() {
        page.resetPreviews(true);
        page.updateCameraListParams(0);
        schedule();
    }
}
