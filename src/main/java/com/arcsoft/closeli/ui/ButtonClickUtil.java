package com.arcsoft.closeli.ui;

import android.os.SystemClock;

/** Tells a tap that follows the previous one too closely (a double tap on a button) apart. */
public class ButtonClickUtil {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClick;

    /** True when the last tap was less than half a second ago; every call counts as a tap. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
