package com.arcsoft.closeli.analytics;

/**
 * The timed operations that EventTracker measures.
 */
public enum EventType {
    GetCameraList,
    GetCameraInfo,
    GetFirstThumbnail,
    GetTimeLine,
    GetEventThumbnail,
    GetSectionThumbnail,
    LivePreview,
    PlayRecordedVideo,
    CameraTurnOnOff
}
