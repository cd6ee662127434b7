package com.arcsoft.closeli.websocket;

/**
 * Told when a recording of the stream ends: whether it was saved, and where.
 */
public interface RecordListener {
    void onRecordResult(boolean result, String path);
}
