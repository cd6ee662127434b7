package com.arcsoft.closeli.utils;

import java.util.Locale;

public class TimeUtils {
    /** Elapsed seconds as mm:ss, or hh:mm:ss when showHours is set or an hour has passed. */
    public static String formatTime(long seconds, boolean showHours) {
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return showHours || h > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
