package com.arcsoft.closeli;

/**
 * A stream session with a camera: start opens it and hands it to the callback, which sets up the
 * player; stop closes it. The listener hears the session open and close.
 */
public class StreamSession {
    /** Told once the session is open, to play its stream. */
    public interface Callback {
        void onSessionStarted(StreamSession session, StreamInfo streamInfo);
    }

    private final StreamInfo streamInfo;
    private final PlayerListener listener;
    private final Callback callback;
    private boolean running;

    public StreamSession(String url, PlayerListener listener, Callback callback) {
        this.streamInfo = new StreamInfo(url);
        this.listener = listener;
        this.callback = callback;
    }

    public void start() {
        if (!running) {
            running = true;
            listener.onStreamOpen(streamInfo);
            callback.onSessionStarted(this, streamInfo);
        }
    }

    public void stop() {
        if (running) {
            running = false;
            listener.onStreamClose(streamInfo);
        }
    }
}
