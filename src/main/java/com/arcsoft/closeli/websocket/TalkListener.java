package com.arcsoft.closeli.websocket;

/**
 * Told when a two-way talk's connection ends.
 */
public interface TalkListener {
    void onEvent();
}
