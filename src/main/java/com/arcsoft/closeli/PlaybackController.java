package com.arcsoft.closeli;

import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.websocket.AudioLevel;
import com.arcsoft.esd.DeviceInfo;

import java.util.List;

/**
 * The screen that hosts the player controls: it owns the player and plays live or recordings as
 * the controls ask, and is told what the user does on the timeline and the bars.
 */
public interface PlaybackController {
    boolean isPlaying();

    void setPlaying(boolean playing);

    void setRecording(boolean recording);

    /** Plays records from first on. */
    void playRecords(TimelineRecord first, List<TimelineRecord> records);

    void playRecord(TimelineRecord record);

    void showRecordsAt(long timestamp, List<TimelineRecord> records);

    void pause();

    void stop();

    void pausePlayback();

    /** The time played now (ms), or -1. */
    long getPlaybackPosition();

    void showStatus(String title, String message);

    void reportEvent(String title, String message);

    boolean getAuthState();

    boolean isPlaybackAllowed();

    boolean isLiveAllowed();

    boolean hasFullscreenSupport();

    VideoPlayer getPlayerController();

    /** The two-way talk of the stream that plays live, or null. */
    AudioLevel getStreamController();

    DeviceInfo getDeviceInfo();

    void onTimelineLoaded(boolean success);

    /** A tap on the timeline outside any record; timestamp is -1 when unknown. */
    void onTimelineTapped(boolean loading, long timestamp);

    void onRecordTapped(TimelineRecord record, List<TimelineRecord> records);

    void onGoLive(String srcId);

    void onPrimaryAction();

    void onSecondaryAction();

    void onHiddenMenuTriggered();
}
