/*
 * Static wrappers around android.util.Log that share one enabled flag. While the flag is false,
 * verbose, debug, info and warn messages are dropped, but error still reaches Log.e. The short
 * names d, log, i, w and e forward to the long ones, and String.valueOf turns a null message into
 * the text "null".
 */
package com.arcsoft.closeli;

import android.util.Log;

/**
 * The app's log: every level goes to android.util.Log under the caller's tag.
 */
public class AppLog {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        // Needs both the flag and the platform's loggable setting for the fixed tag Privarex at
        // DEBUG. The tag passed to debug() plays no part in this check.
        return enabled && Log.isLoggable("Privarex", Log.DEBUG);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
