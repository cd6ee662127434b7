/*
 * Detects a burst of clicks. The listener fires when maxClicks clicks land within windowMillis of
 * the first click of a run, and then counting starts over.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.AppLog;

public class ClickCounter {
    private final ClickListener listener;
    private final int maxClicks;
    private final int windowMillis;

    private long lastClickTime = 0l;
    private int clickCount = 0;

    public ClickCounter(int maxClicks, int windowMillis, ClickListener listener) {
        this.maxClicks = maxClicks;
        this.windowMillis = windowMillis;
        this.listener = listener;
    }

    public void onClick() {
        long now = System.currentTimeMillis();

        // A run older than the window is dropped. On the very first call lastClickTime is 0, so
        // the count always resets.
        if (lastClickTime + windowMillis < now) {
            AppLog.d("ClickNotifier", "Reset click count");
            clickCount = 0;
        }

        if (clickCount <= 0) {
            AppLog.d("ClickNotifier", "Reset click time");
            lastClickTime = now;
        }
        clickCount++;

        AppLog.d("ClickNotifier", String.format("Current click count=[%s], time=[%s]", clickCount, lastClickTime));

        // Take maxClicks 3 and a window of 1000. Clicks at t, t+400 and t+800 trigger the
        // listener. If the third click comes at t+1000, the count still reaches 3 but the strict
        // check fails, so nothing fires and the run restarts anyway.
        if (clickCount >= maxClicks) {
            if (lastClickTime + windowMillis > now && listener != null) {
                AppLog.d("ClickNotifier", "Trigger task");
                listener.onTrigger();
            }

            clickCount = 0;
            lastClickTime = 0l;
        }
    }

}
