package com.arcsoft.closeli.analytics;

/**
 * The timed events that AnalyticsTracker.begin starts.
 */
public enum AnalyticsEvent {
    GetFirstThumbnail
}
