package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

/**
 * Told by the camera's cloud session when its timeline has loaded or failed, and when playback of
 * recordings starts, goes on and stops (times in ms).
 */
public interface PlayerCallback {
    void onTimelineReady(LecamCloudDef.OutTimeLineParam param);

    void onTimelineError(LecamCloudDef.OutTimeLineParam param);

    void onPlaybackStarted(long start, long end);

    void onPlaybackProgress(long currentTime, long time);

    void onPlaybackStopped(long start, long end);
}
