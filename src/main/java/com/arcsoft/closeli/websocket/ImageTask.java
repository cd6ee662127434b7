package com.arcsoft.closeli.websocket;

/**
 * A camera's preview stream, kept ready through its relay connection: it runs while active, stop()
 * pauses it, cancel() drops a pending load and release() lets it go for good.
 */
public class ImageTask {
    private WebsocketManager relay;
    private boolean active;
    private boolean cancelled;

    ImageTask(WebsocketManager relay, boolean active) {
        this.relay = relay;
        this.active = active;
    }

    public synchronized void setActive(boolean active) {
        this.active = active && relay != null && !cancelled;
    }

    public synchronized void stop() {
        active = false;
    }

    /** A cancelled task no longer loads; a running stream is stopped only when asked. */
    public synchronized void cancel(boolean stopRunning) {
        cancelled = true;
        if (stopRunning) {
            active = false;
        }
    }

    /** Lets the stream go; with closeRelay, its relay connection is closed too. */
    public void release(boolean closeRelay) {
        WebsocketManager r;
        synchronized (this) {
            active = false;
            r = relay;
            relay = null;
        }
        ModuleCleaner.forget(this);
        if (closeRelay && r != null) {
            r.uninit();
        }
    }
}
