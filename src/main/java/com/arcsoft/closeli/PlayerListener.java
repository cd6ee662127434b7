package com.arcsoft.closeli;

/**
 * Told what a camera stream and its player do: opened, connected, ready to play, playing or not,
 * data, closed and errors.
 */
public interface PlayerListener {
    void onStreamOpen(StreamInfo streamInfo);

    void onStreamReady(StreamInfo streamInfo);

    void onStreamClose(StreamInfo streamInfo);

    void onStreamData(StreamInfo streamInfo, int nStreamLen);

    void onStreamError(StreamInfo streamInfo, int nRTPError, int nStatus);

    void onStreamConnected(StreamInfo streamInfo, boolean bStreamConnected);

    void onStreamStatusChanged(StreamInfo streamInfo, boolean streamStatus);

    void onError(int nErrorCode);

    void onProgress(int nPercent);
}
