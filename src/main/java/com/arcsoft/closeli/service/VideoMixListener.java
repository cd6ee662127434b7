package com.arcsoft.closeli.service;

/**
 * Told on the main thread when a VideoMixTask has ended: whether the clip was saved, the cloud's
 * error code otherwise, and the ids that the saved clip is listed under.
 */
public interface VideoMixListener {
    void onFinished(VideoMixTask task, boolean success, int errorCode, long[] itemIds);
}
