package com.arcsoft.closeli.utils;

import java.util.Locale;

public class DurationUtils {
    /** A clip length as minutes and seconds, e.g. 9 and 59 give "9:59". */
    public static String format(int minutes, int seconds) {
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
