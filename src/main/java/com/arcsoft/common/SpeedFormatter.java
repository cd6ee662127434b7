package com.arcsoft.common;

import java.util.Locale;

/** A transfer speed for display. */
public class SpeedFormatter {
    /** bytesPerSecond as "512 B/s", "1.5 KB/s" or "2.0 MB/s". */
    public static String format(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + " B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }
}
