package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.format.Formatter;

public class FormatUtils {
    /** A byte count in the device's units, e.g. "1.5 MB". */
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
}
