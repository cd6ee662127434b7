package com.arcsoft.closeli.utils;

import android.app.Activity;

/**
 * Decides whether LinkService goes when the main screen closes.
 */
public class LinkServiceUtil {
    /**
     * The service stops when the user closes the screen from the front. A close that happens
     * in the background (a remote logout, for one) leaves it running.
     */
    public static boolean shouldStop(Activity activity) {
        return ActivityUtils.isInForeground(activity);
    }
}
