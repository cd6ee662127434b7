package com.arcsoft.closeli.utils;

import android.os.Build;

/**
 * Switches for optional platform features.
 */
public class FeatureFlags {
    /** Saved recordings are also registered with DownloadManager, which can do so from API 12. */
    public static final boolean useDownloadManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
}
