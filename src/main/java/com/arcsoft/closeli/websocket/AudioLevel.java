package com.arcsoft.closeli.websocket;

import android.os.SystemClock;

/**
 * A two-way talk to a camera over its stream: whether it runs, for how long, and the level of the
 * sound sent (in dB).
 */
public class AudioLevel {
    private TalkListener listener;
    private long startTime;
    private boolean talking;

    public synchronized void start(TalkListener listener) {
        this.listener = listener;
        startTime = SystemClock.elapsedRealtime();
        talking = true;
    }

    /** Ends the talk; the listener is told. */
    public void stop() {
        TalkListener l;
        synchronized (this) {
            if (!talking) {
                return;
            }
            talking = false;
            l = listener;
            listener = null;
        }
        if (l != null) {
            l.onEvent();
        }
    }

    public synchronized boolean isTalking() {
        return talking;
    }

    /** Milliseconds since the talk started, 0 when none runs. */
    public synchronized long getDuration() {
        return talking ? SystemClock.elapsedRealtime() - startTime : 0;
    }

    /** The level of the sound sent: the relay's audio part is a stand-in that sends none. */
    public int getDecibel() {
        return 0;
    }
}
