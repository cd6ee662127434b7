package com.arcsoft.closeli;

/**
 * Restarts the player of the live view off the caller's thread: mode 0 starts playing again, any
 * other mode only reattaches the player to the surface.
 */
class PlayerStartThread extends Thread {
    private final Player1Activity activity;
    private final int mode;

    PlayerStartThread(Player1Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(mode == 0 ? 22 : 23);
    }
}
