package com.arcsoft.closeli.analytics;

/**
 * The timed events that FlurryTracker.begin starts.
 */
public enum FlurryEvent {
    GetFirstThumbnail
}
