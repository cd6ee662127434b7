/*
 * Plays a started preview stream on the activity's surface, reusing the activity's VideoPlayer
 * when one already exists.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.StreamInfo;
import com.arcsoft.closeli.StreamSession;
import com.arcsoft.closeli.VideoPlayer;

/**
 * Once the preview session is open, a player shows its stream on the surface.
 */
class DeviceSettingActivityPreviewSessionCallback implements StreamSession.Callback {
    final DeviceSettingActivity activity;

    DeviceSettingActivityPreviewSessionCallback(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStarted(StreamSession session, StreamInfo streamInfo) {
        // The player is created only once and kept on the activity, so a later session start
        // reuses it.
        if (activity.videoPlayer == null) {
            activity.videoPlayer = new VideoPlayer(activity);
        }
        // The display is set before open, so the stream is drawn on the activity's surfaceHolder.
        activity.videoPlayer.setDisplay(activity.surfaceHolder);
        activity.videoPlayer.open(streamInfo.url);
    }
}
